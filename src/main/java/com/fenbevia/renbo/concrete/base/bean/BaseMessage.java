package com.fenbevia.renbo.concrete.base.bean;

/**
 * Fields are set only by the constructor and never change. Nulls are stored as given.
 */
public class BaseMessage implements Message2 {
    private String title;
    private String content;
    private MessageType type;

    public BaseMessage(String title, String content, MessageType type) {
        this.title = title;
        this.content = content;
        this.type = type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MessageType getType() {
        return type;
    }
}
