// Stand-in for the Rong Cloud IM library: not the real library; only what this app calls.
package io.rong.imlib.model;

import java.util.Locale;

/**
 * A conversation as the conversation list shows it: type, target and its latest message.
 */
public class Conversation {

    public enum ConversationType {
        /**
         * Only PRIVATE and GROUP exist in this stub; the real library also has other conversation
         * types, such as discussion, chat room, system and customer service.
         */
        PRIVATE, GROUP;

        /**
         * The lower-case name used as the last path segment of the conversation URI.
         */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latestMessage;

    private Conversation(ConversationType conversationType, String targetId, Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
    }

    public static Conversation obtain(ConversationType type, String targetId, Message latestMessage) {
        return new Conversation(type, targetId, latestMessage);
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage == null ? null : latestMessage.getContent();
    }

    public long getSentTime() {
        return latestMessage == null ? 0 : latestMessage.getSentTime();
    }
}
