/*
 * Holds the id, target id and type that Message2 requires, stored as given, and is the parent of
 * the text, image and rich content message classes.
 */
package com.fenbevia.renbo.concrete.base.bean;

public class BaseMessage implements Message2 {
    private String messageId;
    private String targetId;
    private MessageType type;

    public BaseMessage(String messageId, String targetId, MessageType type) {
        this.messageId = messageId;
        this.targetId = targetId;
        this.type = type;
    }

    @Override
    public String getMessageId() {
        return messageId;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    @Override
    public MessageType getType() {
        return type;
    }
}
