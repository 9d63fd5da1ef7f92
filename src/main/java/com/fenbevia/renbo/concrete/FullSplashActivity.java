/*
 * Splash variant that closes itself about 2.5 seconds after creation and always marks the new
 * splash as shown. A background thread sleeps, then posts FINISH_WHAT to a handler created on the
 * main thread. That handler finishes the activity if it can still be reached.
 */
package com.fenbevia.renbo.concrete;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenbevia.renbo.preferences.AppPreferences;

import java.lang.ref.WeakReference;

public class FullSplashActivity extends BaseSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FullSplashHandler handler = new FullSplashHandler(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only shortens the wait; the finish message is still sent
                    // afterwards.
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(FINISH_WHAT);
            }
        }).start();
    }

    /**
     * Clears the flag even when no image loaded, whereas the base class clears it only after a
     * successful load.
     */
    @Override
    protected void onPrepareSplash(AppPreferences appPreferences) {
        super.onPrepareSplash(appPreferences);
        //标记已经展示过新的启动画面了
        appPreferences.setShowNewSplash(false);
    }

    /**
     * Static and holding only a weak reference, so the delayed message does not keep the activity
     * from being collected.
     */
    private static class FullSplashHandler extends Handler {
        private WeakReference<FullSplashActivity> activityRef;

        FullSplashHandler(FullSplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The thread sends only FINISH_WHAT, so this test passes for the one message it posts.
            if (msg.what >= FINISH_WHAT) {
                FullSplashActivity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }
}
