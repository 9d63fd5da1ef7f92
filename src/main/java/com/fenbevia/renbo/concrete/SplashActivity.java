/*
 * Launch screen that waits through a timed series of ticks and then routes the user. onCreate
 * starts clearing the cache in the background and configures the analytics agent. It then starts a
 * thread that posts messages 1 to FINISH_WHAT to a handler, and only the last message triggers
 * routing. First access goes to the guide. A stored positive uid with a non-empty token goes to
 * the screen chosen from the saved apply status, and anyone else goes to login. The splash then
 * finishes.
 */
package com.fenbevia.renbo.concrete;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.base.bean.ApplyStatus;
import com.fenbevia.renbo.concrete.login.LoginActivity;
import com.fenbevia.renbo.preferences.AccountPreferences;
import com.fenbevia.renbo.preferences.AppPreferences;
import com.fenbevia.renbo.preferences.UserPreferences;
import com.fenbevia.renbo.util.AppHelper;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseSplashActivity {

    /**
     * Static, with a weak reference to the activity, so queued ticks do not keep a destroyed
     * splash from being collected.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages below FINISH_WHAT do nothing here; routing happens once FINISH_WHAT
            // arrives, unless the user has already left the splash with Back.
            if (msg.what >= FINISH_WHAT) {
                SplashActivity splashActivity = activityRef.get();
                if (splashActivity != null && !splashActivity.isFinishing()) {
                    AppManager appManager = splashActivity.getApp();
                    AppPreferences appPreferences = new AppPreferences(appManager);
                    // On this branch the guide replaces the splash; the guide's forward button
                    // later leads on to login.
                    if (appPreferences.isFirstAccess()) {
                        splashActivity.startActivity(new Intent(splashActivity, GuideActivity.class));
                        splashActivity.finish();
                    } else{
                        UserPreferences userPreferences = new UserPreferences(appManager);
                        int uid = userPreferences.getUid();
                        String token = userPreferences.getToken();
                        // Both a positive uid and a non-empty token are needed; a missing token
                        // alone sends the user back to login.
                        if(uid > 0 && !TextUtils.isEmpty(token)){
                            // Account data is looked up for this uid, so the apply status and
                            // mobile number belong to the stored user.
                            AccountPreferences accountPreferences = new AccountPreferences(splashActivity, uid);
                            String status = accountPreferences.getApplyStatus();
                            ApplyStatus applyStatus = ApplyStatus.parse(status);
                            String mobile = accountPreferences.getAccount();
                            AppHelper.startStatusActivity(splashActivity, applyStatus, mobile);
                        } else{
                            splashActivity.startActivity(new Intent(splashActivity, LoginActivity.class));
                        }
                        splashActivity.finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so clearing starts before the base class sets up views.
        AppHelper.clearCacheInBackground();

        super.onCreate(savedInstanceState);

        // Analytics is set to the normal scenario with encrypted reporting before the timer thread
        // starts.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.enableEncrypt(true);

        final SplashHandler splashHandler = new SplashHandler(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With FINISH_WHAT at 50, the cutoff is 50*2/5 = 20. Ticks 1–19 each wait 50 ms
                // (950 ms) and ticks 20–50 each wait 30 ms (930 ms), so routing comes about 1.88 s
                // after start.
                for (int i = 1; i <= FINISH_WHAT; i++) {
                    long delay = i < FINISH_WHAT * 2 / 5 ? 50 : 30;
                    try {
                        // The send sits inside the try, so an interrupted sleep drops that tick;
                        // if the last tick is dropped, routing does not happen.
                        Thread.sleep(delay);
                        splashHandler.sendEmptyMessage(i);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
