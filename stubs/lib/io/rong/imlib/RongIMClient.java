// Stand-in for the Rong Cloud IM library: not the real library; only what this app calls.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The connection and an in-memory message store. There is no server: the user id is read from
 * the token handed to connect (its first number, as in the backend stand-in's "im-token-101";
 * a token without one is the user id itself), and every message is kept per conversation of the
 * user who was connected when it was stored.
 */
public class RongIMClient {

    public abstract static class ConnectCallback {
        /**
         * @param userId the connected user's id (a String)
         */
        public abstract void onSuccess(Object userId);

        public abstract void onTokenIncorrect();

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        RC_CONN_APP_BLOCKED_OR_DELETED,
        RC_CONN_USER_BLOCKED,
        RC_CONN_USER_OR_PASSWD_ERROR,
        RC_CONN_ID_REJECT,
        RC_DISCONN_KICK
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many received messages are still to come in this batch
         * @return true when the listener consumed the message
         */
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    /** owner user id → ("TYPE:targetId" → messages in the order stored) */
    private final Map<String, Map<String, List<Message>>> store = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener statusListener;
    private ConnectCallback connectCallback;
    private String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * An empty token reports onTokenIncorrect. Otherwise the token's user id becomes the current
     * user id, the status becomes CONNECTED and onSuccess(userId) is posted to the main looper.
     */
    public void connect(final String token, final ConnectCallback callback) {
        connectCallback = callback;
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTokenIncorrect();
                    }
                });
            }
            return;
        }
        // The user id is read straight from the token, with no server check; the real client
        // instead sends the token to the Rong Cloud server, which decides whether it is valid and
        // which user it belongs to.
        Matcher number = Pattern.compile("\\d+").matcher(token);
        final String userId = number.find() ? number.group() : token;
        currentUserId = userId;
        updateStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(userId);
                }
            });
        }
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /**
     * Sets the status and tells the status listener (a repeated status is reported again).
     */
    public void updateStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (statusListener != null) statusListener.onChanged(newStatus);
    }

    /**
     * Reports an error to the callback of the last connect call (the status is left as it is).
     */
    public void reportConnectError(ErrorCode errorCode) {
        if (connectCallback != null) connectCallback.onError(errorCode);
    }

    /**
     * Appends the message to its conversation of the current user.
     */
    public synchronized void insertMessage(Message message) {
        Map<String, List<Message>> conversations = store.get(owner());
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            store.put(owner(), conversations);
        }
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        // Messages live only in this in-memory map, so they are lost when the process ends; the
        // real library keeps them in a local database on the device.
        messages.add(message);
    }

    /**
     * @return a copy of the messages of one conversation of the current user, oldest first
     */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        Map<String, List<Message>> conversations = store.get(owner());
        List<Message> messages = conversations == null ? null : conversations.get(key(type, targetId));
        return messages == null ? new ArrayList<Message>() : new ArrayList<>(messages);
    }

    /**
     * @return the current user's conversations, the one with the latest message first
     */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        Map<String, List<Message>> conversations = store.get(owner());
        if (conversations != null) {
            for (List<Message> messages : conversations.values()) {
                Message latest = messages.get(messages.size() - 1);
                list.add(Conversation.obtain(latest.getConversationType(), latest.getTargetId(), latest));
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return a.getSentTime() == b.getSentTime() ? 0 : (a.getSentTime() > b.getSentTime() ? -1 : 1);
            }
        });
        return list;
    }

    private String owner() {
        return currentUserId == null ? "" : currentUserId;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }
}
