// Stand-in for the Rong Cloud IM kit: not the real library; only what this app calls.
package io.rong.imkit.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class SystemUtils {
    private SystemUtils() {
    }

    /**
     * The name of the process this runs in: the running process with this pid, else
     * Application.getProcessName() (API 28+), else the package name (the main process).
     */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) return info.processName;
            }
        }
        if (Build.VERSION.SDK_INT >= 28 && !TextUtils.isEmpty(Application.getProcessName()))
            return Application.getProcessName();
        return context.getPackageName();
    }
}
