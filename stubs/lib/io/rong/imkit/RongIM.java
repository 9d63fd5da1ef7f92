// Stand-in for the Rong Cloud IM kit: not the real library; only what this app calls.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * The IM kit's entry point: connection, listeners, user-info cache, opening conversations and
 * the send path. Conversation screens are opened through the implicit URI
 * {@code rong://<package>/conversation/<type>?targetId=<id>&title=<title>}.
 * <p>Test hooks: {@link #sendMessage(Message)}, {@link #simulateIncoming(Message)},
 * {@link #simulateStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus)} and
 * {@link #simulateConnectError(RongIMClient.ErrorCode)}.</p>
 */
public class RongIM {

    public interface OnSendMessageListener {
        /**
         * @return the message to send, or null to drop it
         */
        Message onSend(Message message);

        /**
         * @param errorCode null when the message was sent
         */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED,
        REJECTED_BY_BLACKLIST
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        /**
         * @return true when the click was handled
         */
        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface UserInfoProvider {
        /**
         * @return the user's info now, or null when it will come later through refreshUserInfoCache
         */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    private static final RongIM INSTANCE = new RongIM();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Set<String> askedUsers = new HashSet<>();
    private final Map<String, Group> groupCache = new HashMap<>();
    private final List<Runnable> observers = new ArrayList<>();
    private boolean initialized;
    private RongIMClient.OnReceiveMessageListener receiveListener;
    private OnSendMessageListener sendListener;
    private ConversationBehaviorListener behaviorListener;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private GroupInfoProvider groupInfoProvider;
    private boolean cacheGroupInfo;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the default extension module (image and file plugins) once.
     */
    public static void init(Context context) {
        // Only the default module is registered, unlike Rong's RongIM.init, which also reads the
        // app key and sets up the IM client.
        if (INSTANCE.initialized) return;
        INSTANCE.initialized = true;
        RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.getInstance().setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        INSTANCE.receiveListener = listener;
    }

    /**
     * Replaces the provider; users it could not answer yet are asked again.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        INSTANCE.userInfoProvider = provider;
        INSTANCE.cacheUserInfo = isCacheUserInfo;
        INSTANCE.askedUsers.clear();
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        INSTANCE.groupInfoProvider = provider;
        INSTANCE.cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        INSTANCE.behaviorListener = listener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendListener = listener;
    }

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    /**
     * Opens the app's conversation screen through the conversation URI (ACTION_VIEW, this package only).
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        String pkg = context.getApplicationInfo().packageName;
        Uri uri = new Uri.Builder().scheme("rong").authority(pkg)
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(pkg);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the info that arrived later and redraws the open conversation views.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null) return;
        userCache.put(userInfo.getUserId(), userInfo);
        notifyObservers();
    }

    /**
     * Cache first, then the provider (asked once per user until it answers).
     *
     * @return the info, or null when it is not known yet
     */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = userCache.get(userId);
        if (info != null || userInfoProvider == null || !askedUsers.add(userId)) return info;
        info = userInfoProvider.getUserInfo(userId);
        if (info != null) {
            if (cacheUserInfo) userCache.put(userId, info);
            else askedUsers.remove(userId);
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        Group group = groupCache.get(groupId);
        if (group != null || groupInfoProvider == null) return group;
        group = groupInfoProvider.getGroupInfo(groupId);
        if (group != null && cacheGroupInfo) groupCache.put(groupId, group);
        return group;
    }

    /**
     * The send path of the input bar and the plugins (also a test hook): onSend (null drops the
     * message), then a new UId, the sent time and the sender are set, the message is stored and
     * shown, and onSent(message, null) is posted to the main thread.
     */
    public void sendMessage(Message message) {
        // Nothing goes over the network, unlike Rong's sendMessage: the message is only stored
        // locally, never fails, and onSent always gets a null error.
        final Message toSend = sendListener == null ? message : sendListener.onSend(message);
        if (toSend == null) return;
        toSend.setUId(UUID.randomUUID().toString());
        toSend.setSentTime(System.currentTimeMillis());
        toSend.setSenderUserId(RongIMClient.getInstance().getCurrentUserId());
        RongIMClient.getInstance().insertMessage(toSend);
        notifyObservers();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sendListener != null) sendListener.onSent(toSend, null);
            }
        });
    }

    /**
     * Test hook: a message from the conversation's target arrives. It is stored, handed to the
     * receive listener and shown.
     */
    public void simulateIncoming(final Message message) {
        if (message.getUId() == null) message.setUId(UUID.randomUUID().toString());
        if (message.getSentTime() == 0) message.setSentTime(System.currentTimeMillis());
        if (message.getSenderUserId() == null) message.setSenderUserId(message.getTargetId());
        RongIMClient.getInstance().insertMessage(message);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (receiveListener != null) receiveListener.onReceived(message, 0);
            }
        });
        notifyObservers();
    }

    /**
     * Test hook: the connection status changes (e.g. KICKED_OFFLINE_BY_OTHER_CLIENT).
     */
    public void simulateStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        RongIMClient.getInstance().updateStatus(status);
    }

    /**
     * Test hook: the last connect call fails with this error.
     */
    public void simulateConnectError(RongIMClient.ErrorCode errorCode) {
        RongIMClient.getInstance().reportConnectError(errorCode);
    }

    /**
     * Views that show messages or names register here to be redrawn on the main thread when
     * messages or user info change.
     */
    public void addObserver(Runnable observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public void removeObserver(Runnable observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    private void notifyObservers() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                List<Runnable> copy;
                synchronized (observers) {
                    copy = new ArrayList<>(observers);
                }
                for (Runnable observer : copy) observer.run();
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else mainHandler.post(runnable);
    }
}
