package com.fenbevia.renbo.util;

import android.util.Log;

/**
 * <p>描述：日志输出，由enabled开关控制（ConfigApp按DEBUG_MODEL设置），错误日志始终输出</p>
 */
public final class Logger {

    private static final String defaultTag = "renbo";

    public static boolean enabled = false;

    private Logger() {
    }

    public static void log(String msg) {
        log(defaultTag, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(defaultTag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
