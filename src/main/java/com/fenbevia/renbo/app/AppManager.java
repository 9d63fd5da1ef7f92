/*
 * Application subclass that serves as a process-wide singleton, lazily loading and caching device,
 * version, channel and session values. onCreate runs ConfigApp setup first, then publishes the
 * instance and records the main thread, so getInstance returns null before that point. Token and
 * ImToken are loaded from an AccountPreferences built for the current uid, which itself comes from
 * UserPreferences.
 */
package com.fenbevia.renbo.app;

import android.os.Build;
import android.os.Looper;
import android.util.TypedValue;

import com.fenbevia.renbo.preferences.AccountPreferences;
import com.fenbevia.renbo.preferences.UserPreferences;
import com.fenbevia.renbo.util.AppMetaData;
import com.fenbevia.renbo.util.FileUtils;

import java.util.Locale;

/**
 * <p>描述：App管理类</p>
 */
public final class AppManager extends ConfigApp {

    private float screenDensity = 0.0f;

    private Thread mainThread;

    private static AppManager instance;

    // Token的内存缓存，Token改变时需重新设置
    private String token;

    // ImToken的内存缓存，ImToken改变时需重新设置
    private String imToken;

    private int uid;

    private String deviceId;

    private String channelName;

    private String deviceModelInfo;

    private int versionCode;

    private String versionName;

    private String umengChannel;

    public static AppManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainThread = Looper.getMainLooper().getThread();
    }

    /**
     * applyDimension of 1 dip returns the pixels per dip, e.g. 2.0 on a density of 2; a value of 0
     * or less is treated as not yet loaded.
     */
    public float getScreenDensity() {
        if (screenDensity <= 0.0f) {
            return screenDensity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        }
        return screenDensity;
    }

    public int getVersionCode() {
        if (versionCode <= 0) {
            return versionCode = FileUtils.getVersionCode(this);
        }
        return versionCode;
    }

    public String getVersionName() {
        if (versionName == null) {
            return versionName = FileUtils.getVersionName(this);
        }
        return versionName;
    }

    public String getAppDeviceId() {
        if (deviceId == null) {
            return deviceId = FileUtils.getDeviceId(this);
        }
        return deviceId;
    }

    public String getChannelName() {
        if (channelName == null) {
            return channelName = FileUtils.getChannelName(this);
        }
        return channelName;
    }

    public String getDeviceModelInfo() {
        if (deviceModelInfo == null) {
            return deviceModelInfo = String.format(Locale.US, "%1$d|%2$s", Build.VERSION.SDK_INT, Build.MODEL);
        }
        return deviceModelInfo;
    }

    public String getUmengChannel() {
        if (umengChannel == null) {
            return umengChannel = AppMetaData.getMetaString(this, AppConstants.umengChannelKey);
        }
        return umengChannel;
    }

    public String getToken() {
        // A null cache makes this read the token from the session for the current uid, so
        // setToken(null) forces the next call to reload it from preferences.
        if (token == null) {
            return token = getUserSession().getToken();
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImToken() {
        if (imToken == null) {
            return imToken = getUserSession().getImToken();
        }
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public int getUid() {
        // 0 means not loaded, so a stored uid of 0 is read from UserPreferences again on every
        // call.
        if (uid == 0) {
            return uid = new UserPreferences(this).getUid();
        }
        return uid;
    }

    /**
     * Writes both the memory copy and UserPreferences, but token and imToken stay cached until
     * setToken and setImToken replace them.
     */
    public void setUid(int uid) {
        this.uid = uid;
        new UserPreferences(this).setUid(uid);
    }

    public AccountPreferences getUserSession() {
        return new AccountPreferences(this, getUid());
    }

    /**
     * Returns 0 for any dip below 1 and truncates the product: a density of 1.5 and 3 dip give
     * 4.5, which is returned as 4.
     */
    public int dipToPx(int dip) {
        if (dip < 1) return 0;
        return (int) (getScreenDensity() * dip);
    }

    public boolean isMainThread(Thread thread) {
        if (mainThread == null) {
            mainThread = Looper.getMainLooper().getThread();
        }
        return thread == mainThread;
    }
}
