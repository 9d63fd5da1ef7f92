/*
 * Application base that runs one-time third-party setup in onCreate. It first reads the debug flag
 * from metadata into AppConstants.debugModel and Logger.enabled, which the later share-SDK and
 * WebView steps read. It then starts sharing, push registration, the IM library, the IM extension
 * modules and the IM listeners, in that order.
 */
package com.fenbevia.renbo.app;

import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.webkit.WebView;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.fenbevia.renbo.concrete.communicate.chat.im_custom.CustomExtensionModule;
import com.fenbevia.renbo.concrete.communicate.chat.im_custom.CustomMsgReceiver;
import com.fenbevia.renbo.concrete.communicate.chat.im_custom.OutgoingMessageHandler;
import com.fenbevia.renbo.util.AppHelper;
import com.fenbevia.renbo.util.AppMetaData;
import com.fenbevia.renbo.util.Logger;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

import java.util.List;

/**
 * <p>描述：Application基类</p>
 */
public class ConfigApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before initWeChat and initWebDebug, because both of them copy
        // Logger.enabled.
        AppConstants.debugModel = AppMetaData.getMetaInt(this, AppConstants.debugModelKey, 0);
        Logger.enabled = (AppConstants.debugModel != 0);
        UMShareAPI.get(this);
        initWeChat();
        initWebDebug();
        com.thirdparty.startup.StartupInitializer.init(this);
        RongPushClient.registerHWPush(this);
        initMiPush();
        RongIM.init(this);
        initRongExtensions();
        initRongListeners();
    }

    private void initWebDebug() {
        // setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), so older devices skip
        // the call.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(Logger.enabled);
        }
    }

    private void initWeChat() {
        Config.DEBUG = Logger.enabled;
        PlatformConfig.setWeixin(AppMetaData.getMetaString(this, AppConstants.weChatAppIdKey), AppMetaData.getMetaString(this, AppConstants.weChatAppSecretKey));
    }

    private void initRongExtensions() {
        // Replaces the first DefaultExtensionModule found with a CustomExtensionModule; if the
        // list is null or has no default module, no custom module is registered.
        List<IExtensionModule> extensionModules = RongExtensionManager.getInstance().getExtensionModules();
        if (extensionModules != null) {
            IExtensionModule defaultExtensionModule = null;
            for (IExtensionModule module : extensionModules) {
                if (module instanceof DefaultExtensionModule) {
                    defaultExtensionModule = module;
                    break;
                }
            }
            if (defaultExtensionModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultExtensionModule);
                RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
            }
        }
    }

    private void initRongListeners() {
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                // Only the kicked-offline status triggers any action; all other status changes are
                // ignored.
                if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
                    // Posting to the main looper makes the Toast and AppHelper.logout run on the
                    // main thread, whatever thread delivers the callback.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ConfigApp.this, "您的帐号在别处登录，请重新登录", Toast.LENGTH_SHORT).show();
                            AppHelper.logout();
                        }
                    });
                }
            }
        });
        // Incoming messages go to CustomMsgReceiver and outgoing sends go to
        // OutgoingMessageHandler; both are set after RongIM.init has run in onCreate.
        RongIM.setOnReceiveMessageListener(new CustomMsgReceiver());
        RongIM.getInstance().setSendMessageListener(new OutgoingMessageHandler());
    }

    private void initMiPush() {
        RongPushClient.registerMiPush(this, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
    }
}
