/*
 * An image message that also carries a duration, built on BaseMessage.
 */
package com.fenbevia.renbo.concrete.base.bean;

/**
 * 单图片消息
 */

public class ImageMessage2 extends BaseMessage {
    private String imageUrl;
    private int duration;

    public ImageMessage2(String messageId, String targetId, String imageUrl) {
        // The short form fixes the type to IMG and duration to 0.
        this(messageId, targetId, MessageType.IMG, imageUrl, 0);
    }

    /**
     * The type is passed through unchanged, so this constructor can label the message with any
     * MessageType; imageUrl and duration are stored without checks.
     */
    public ImageMessage2(String messageId, String targetId, MessageType type, String imageUrl, int duration) {
        super(messageId, targetId, type);

        this.imageUrl = imageUrl;
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDuration() {
        return duration;
    }
}
