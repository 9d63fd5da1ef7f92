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

    // UserId的内存缓存，UserId改变时需重新设置
    private String userId;

    private int userType;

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

    public float getScreenDensity() {
        if (screenDensity <= 0.0f) {
            float tempDensity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            return screenDensity = tempDensity;
        }
        return screenDensity;
    }

    public int getVersionCode() {
        if (versionCode <= 0) {
            int tempCode = FileUtils.getVersionCode(this);
            return versionCode = tempCode;
        }
        return versionCode;
    }

    public String getVersionName() {
        if (versionName == null) {
            String tempName = FileUtils.getVersionName(this);
            return versionName = tempName;
        }
        return versionName;
    }

    public String getAppDeviceId() {
        if (deviceId == null) {
            String tempId = FileUtils.getDeviceId(this);
            return deviceId = tempId;
        }
        return deviceId;
    }

    public String getChannelName() {
        if (channelName == null) {
            String tempChannel = FileUtils.getChannelName(this);
            return channelName = tempChannel;
        }
        return channelName;
    }

    public String getDeviceModelInfo() {
        if (deviceModelInfo == null) {
            String tempInfo = String.format(Locale.US, "%1$d|%2$s", Build.VERSION.SDK_INT, Build.MODEL);
            return deviceModelInfo = tempInfo;
        }
        return deviceModelInfo;
    }

    public String getUmengChannel() {
        if (umengChannel == null) {
            String tempChannel = AppMetaData.getMetaString(this, AppConstants.umengChannelKey);
            return umengChannel = tempChannel;
        }
        return umengChannel;
    }

    public String getToken() {
        if (token == null) {
            String tempToken = getUserSession().getToken();
            return token = tempToken;
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppUserId() {
        if (userId == null) {
            String tempUserId = getUserSession().getImToken();
            return userId = tempUserId;
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        if (userType == 0) {
            int tempType = new UserPreferences(this).getUid();
            return userType = tempType;
        }
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
        new UserPreferences(this).setUid(userType);
    }

    public AccountPreferences getUserSession() {
        return new AccountPreferences(this, getUserType());
    }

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
