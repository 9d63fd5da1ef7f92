// Stand-in for the Umeng share SDK: not the real library; only what this app calls.
package com.umeng.socialize;

/**
 * Share SDK settings.
 */
public class Config {
    /** Debug logging of the share SDK. */
    public static boolean DEBUG = false;

    private Config() {
    }
}
