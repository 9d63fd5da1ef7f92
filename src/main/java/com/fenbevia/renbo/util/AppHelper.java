/*
 * Static helpers for app-wide actions. logout clears session state and caches, broadcasts a
 * close-all action and opens the login screen in a fresh task. startStatusActivity picks a screen
 * from the application's review status. The class also holds fen and yuan conversions, an error
 * JSON builder and a background cleanup of loose files in the cache directory.
 */
package com.fenbevia.renbo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.base.bean.ApplyStatus;
import com.fenbevia.renbo.concrete.login.LoginActivity;
import com.fenbevia.renbo.concrete.main.MainActivity;
import com.fenbevia.renbo.concrete.register.info.AddInfoActivity;
import com.fenbevia.renbo.concrete.register.info.FinishRegActivity;
import com.fenbevia.renbo.concrete.register.info.SendCredentialsActivity;
import com.fenbevia.renbo.data.CacheStore;
import com.fenbevia.renbo.model.RequestBinder;
import com.fenbevia.renbo.preferences.AccountPreferences;
import com.fenbevia.renbo.preferences.UserPreferences;
import com.fenbevia.renbo.util2.FileDeleteTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * <p>描述：应用级操作：退出登录、按审核状态进入界面、金额换算</p>
 */
public final class AppHelper {

    private AppHelper() {
    }

    /**
     * 退出登录：清空两处保存的token和IM token、AppManager中的缓存及请求的缓存，通知所有界面关闭，再打开登录页。
     * uid和账号保留，登录页据此回填手机号（与重置密码后的做法一致）。
     */
    public static void logout() {
        AppManager app = AppManager.getInstance();
        AccountPreferences account = app.getUserSession();
        // Tokens are cleared in both stored preferences first, then in memory in AppManager, and
        // only then are the caches emptied.
        account.setToken(AppConstants.emptyString);
        account.setImToken(AppConstants.emptyString);
        new UserPreferences(app).setToken(AppConstants.emptyString);
        app.setToken(null);
        app.setImToken(null);
        CacheStore.getInstance().clear();
        RequestBinder.clearMemoryCache();
        // A local broadcast reaches only receivers in this process; it goes out before the login
        // screen starts so that open screens close.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(AppConstants.finishAllActivityAction));
        Intent intent = new Intent(app, LoginActivity.class);
        // NEW_TASK is required when starting from the application context, and CLEAR_TASK removes
        // the existing back stack, so Back cannot return to screens of the logged-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }

    /**
     * 失败请求的JSON正文：{"code":code,"msg":msg}
     */
    public static String buildErrorJson(int code, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            // A null message becomes AppConstants.emptyString. For example, code 401 with message
            // x gives an object whose code is 401 and whose msg is x.
            object.put("msg", msg == null ? AppConstants.emptyString : msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 分转元（整数，舍去分）
     */
    public static int fenToYuan(int fen) {
        // Integer division truncates toward zero: 1999 gives 19 and -150 gives -1.
        return fen / 100;
    }

    /**
     * 分转元（保留小数）
     */
    public static double fenToYuanDecimal(double fen) {
        // Keeps the fraction: 1999 gives 19.99.
        return fen / 100.0;
    }

    /**
     * 元转分
     */
    public static int yuanToFen(int yuan) {
        // Plain int multiplication, so inputs above 21474836 yuan overflow and wrap.
        return yuan * 100;
    }

    /**
     * 按审核状态打开对应界面：未填写资料→补充资料，已填基本资料→上传证件，已提交或被驳回→注册完成页，审核通过→首页
     */
    public static void startStatusActivity(Context context, ApplyStatus status, String mobile) {
        Intent intent;
        // A null status is treated as NONE, which reaches the default branch and opens the
        // add-info screen.
        switch (status == null ? ApplyStatus.NONE : status) {
            case COMP_BASIC:
                intent = new Intent(context, SendCredentialsActivity.class);
                break;
            case SUBMIT:
            case REJECT:
                intent = new Intent(context, FinishRegActivity.class);
                break;
            case APPROVAL:
                intent = MainActivity.newIntent(context);
                break;
            case NEW:
            case NONE:
            default:
                intent = AddInfoActivity.createIntent(context, mobile);
                break;
        }
        // Starting an activity from a context that is not an Activity requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 在后台线程删除缓存目录下的临时文件（拍照、裁剪、分享图片等），子目录不动
     */
    public static void clearCacheInBackground() {
        final File dir = AppManager.getInstance().getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // listFiles returns null when the directory is missing or cannot be read, and then
                // nothing is deleted.
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            // Each deletion runs inline on this one background thread through run,
                            // instead of starting a thread per file.
                            new FileDeleteTask(file.getAbsolutePath()).run();
                        }
                    }
                }
            }
        }).start();
    }
}
