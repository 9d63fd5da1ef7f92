/*
 * Keeps app-wide flags in the private file "app": first launch, splash display and the splash
 * image path. It also keeps a length and an MD5 string for each version code. The per-version keys
 * are built from the version code, so each version has its own pair and entries for older versions
 * stay in the file.
 */
package com.fenbevia.renbo.preferences;

import android.content.Context;

import java.util.Locale;

public final class AppPreferences extends BasePreferences {

    private final String firstAccessKey = "first_access";
    private final String showNewSplashKey = "show_new_splash";
    private final String splashImgPathKey = "splash_img_path";

    public AppPreferences(Context context) {
        super(context);
        prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public boolean isFirstAccess() {
        // Reads true until markFirstAccessDone has stored false.
        return (getBoolean(firstAccessKey, true));
    }

    public void markFirstAccessDone() {
        putBoolean(firstAccessKey, false);
    }

    public void setShowNewSplash(boolean flag) {
        putBoolean(showNewSplashKey, flag);
    }

    public boolean isShowNewSplash() {
        return getBoolean(showNewSplashKey, false);
    }

    public void setSplashImgPath(String path) {
        putString(splashImgPathKey, path);
    }

    public String getSplashImgPath() {
        return getString(splashImgPathKey, "");
    }

    public void setVersionLength(int versionCode, long length) {
        // For example, version code 12 gives the key "version_12_length". Locale.CHINA fixes how
        // the digits are written.
        putLong(String.format(Locale.CHINA, "version_%d_length", versionCode), length);
    }

    public long getVersionLength(int versionCode) {
        // Returns 0 when no length has been stored for this version code.
        return getLong(String.format(Locale.CHINA, "version_%d_length", versionCode), 0);
    }

    public void setVersionMd5(int versionCode, String md5) {
        putString(String.format(Locale.CHINA, "version_%d_md5", versionCode), md5);
    }

    public String getVersionMd5(int versionCode) {
        // Returns "" when no MD5 has been stored for this version code.
        return getString(String.format(Locale.CHINA, "version_%d_md5", versionCode), "");
    }

}
