/*
 * Connects RongIM from a started service that clients cannot bind to. Each start command calls
 * RongIM.connect with the token stored in AppManager, but only in the process whose name equals
 * the app's package name. The callback logs success and token errors under the _push tag.
 * Connection errors are also logged and then handled on the main looper, where known codes show a
 * short Toast and a kick by a login elsewhere also logs the user out.
 */
package com.fenbevia.renbo.concrete.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.util.AppHelper;
import com.fenbevia.renbo.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;

public class PushService extends Service {
	private static final String PUSH_TAG = "_push";
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Passes the value of getImToken() as the RongIM token. Every start command makes a new
		// connect attempt.
		connectRongIM(AppManager.getInstance().getImToken());
		return super.onStartCommand(intent,flags,startId);
	}
	
	private void connectRongIM(String userToken){
		// In any other process the start command does nothing.
		if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))) {
			RongIM.connect(userToken, new RongIMClient.ConnectCallback() {
				@Override
				public void onSuccess(Object o) {
					logSuccess((String) o);
				}
				
				@Override
				public void onTokenIncorrect() {
					Logger.log(PUSH_TAG,"--onTokenIncorrect");
				}
				
				public void logSuccess(String t) {
					Logger.log(PUSH_TAG,"--onSuccess"+"---"+t);
				}
				
				@Override
				public void onError(final RongIMClient.ErrorCode e) {
					Logger.log(PUSH_TAG,"--onError"+e);
					// Toasts and logout are posted to the main looper so they run on the UI
					// thread, whichever thread delivers onError.
					new Handler(PushService.this.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// Codes not listed here are only logged.
							switch (e){
								case RC_CONN_APP_BLOCKED_OR_DELETED:
									Toast.makeText(PushService.this,"App Key 被封禁或已删除",Toast.LENGTH_SHORT).show();
									break;
								case RC_CONN_USER_BLOCKED:
									Toast.makeText(PushService.this,"用户被封禁",Toast.LENGTH_SHORT).show();
									break;
								case RC_CONN_USER_OR_PASSWD_ERROR:
									Toast.makeText(PushService.this,"Token 无效",Toast.LENGTH_SHORT).show();
									break;
								case RC_CONN_ID_REJECT:
									Toast.makeText(PushService.this,"App Key 错误，请检查您使用的 App Key 是否正确",Toast.LENGTH_SHORT).show();
									break;
								case RC_DISCONN_KICK:
									AppHelper.logout();
									Toast.makeText(PushService.this,"当前用户在其他设备上登录，此设备被踢下线",Toast.LENGTH_SHORT).show();
									break;
							}
							
						}
					});
					
				}
			});
		}
		
	}
}
