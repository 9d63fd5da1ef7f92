// Stand-in for the Rong Cloud IM library: not the real library; only what this app calls.
package io.rong.imlib.model;

/**
 * One message of a conversation: its conversation, sender, unique id, time and body.
 */
public class Message {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String uId;
    private String senderUserId;
    private long sentTime;
    private MessageContent content;

    /**
     * @param targetId the other party of the conversation (a user id for PRIVATE)
     */
    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public MessageContent getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Message{type=" + conversationType + ", targetId=" + targetId + ", uId=" + uId
                + ", sender=" + senderUserId + ", sentTime=" + sentTime + ", content=" + content + "}";
    }
}
