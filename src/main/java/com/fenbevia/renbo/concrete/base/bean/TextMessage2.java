/*
 * A BaseMessage whose type is always TXT, carrying one text string stored as given.
 */
package com.fenbevia.renbo.concrete.base.bean;

/**
 * 文本消息
 */

public class TextMessage2 extends BaseMessage {
    private String text;

    public TextMessage2(String messageId, String targetId, String text) {
        super(messageId, targetId, MessageType.TXT);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
