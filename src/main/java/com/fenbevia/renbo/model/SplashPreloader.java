/*
 * Downloads the splash image named by config key app.android.splash.url into the download
 * directory, under "splash_" plus the upper-case MD5 of the URL. On success, it records in
 * AppPreferences that a new splash exists and where it is saved. preload runs its checks on a new
 * thread: it stops if the URL is empty or a non-empty file is already there, and otherwise waits
 * delay milliseconds before starting the download.
 */
package com.fenbevia.renbo.model;

import android.text.TextUtils;

import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.data.CacheStore;
import com.fenbevia.renbo.preferences.AppPreferences;
import com.fenbevia.renbo.util.FileUtils;
import com.fenbevia.renbo.util.Md5Util;

import java.io.File;

public class SplashPreloader extends DownloadRequest {

    private SplashPreloader(String url) {
        super(url, FileUtils.getDownloadDir().concat("splash_").concat(Md5Util.md5Upper(url)));
    }

    @Override
    public void onComplete(String url, int code, boolean success) {
        super.onComplete(url, code, success);
        // Preferences change only when the download reports success.
        if (success) {
            AppPreferences preferences = new AppPreferences(AppManager.getInstance());
            preferences.setShowNewSplash(true);
            preferences.setSplashImgPath(getSavePath());
        }
    }

    public static void preload(final long delay) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = CacheStore.getInstance().getConfig("app.android.splash.url");
                SplashPreloader preloader = null;
                try {
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    preloader = new SplashPreloader(url);
                    File file = new File(preloader.getSavePath());
                    // A zero-length file is treated as missing and downloaded again.
                    if (file.exists() && file.length() > 0) {
                        return;
                    }
                    // If the sleep is interrupted, the exception is printed and the download still
                    // starts, since preloader is already set by then.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                preloader.start();
            }
        }).start();
    }

}
