// Stand-in for the com.thirdparty.startup library: not the real library; only what this app calls.
package com.thirdparty.startup;

import android.content.Context;

import org.threeten.bp.ZoneId;

/**
 * Start-up work run once from Application.onCreate: keeps the application context and loads the
 * ThreeTen time-zone rules (the system zone) so the first date computation does not pay for it.
 */
public final class StartupInitializer {
    private static Context appContext;

    private StartupInitializer() {
    }

    /**
     * Runs once; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (appContext != null) return;
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        ZoneId.systemDefault();
    }

    public static synchronized boolean isInitialized() {
        return appContext != null;
    }
}
