// Stand-in for the Rong Cloud push library: not the real library; only what this app calls.
package io.rong.push;

import android.content.Context;

/**
 * Records which vendor push channels were registered; there is no push server.
 */
public class RongPushClient {
    private static boolean hwPushRegistered;
    private static String miPushAppId;

    private RongPushClient() {
    }

    public static void registerHWPush(Context context) {
        hwPushRegistered = true;
    }

    public static void registerMiPush(Context context, String appId, String appKey) {
        // Only appId is kept; the real client registers Mi push with both keys.
        miPushAppId = appId;
    }

    public static boolean isHWPushRegistered() {
        return hwPushRegistered;
    }

    /**
     * @return the Mi push app id registered, or null
     */
    public static String getMiPushAppId() {
        return miPushAppId;
    }
}
