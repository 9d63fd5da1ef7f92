package com.fenbevia.renbo.concrete.base.bean;

/**
 * 单图片消息
 */

public class ImageMessage2 extends BaseMessage {
    private String imageUrl;
    private int sortOrder;

    public ImageMessage2(String title, String content, String imageUrl) {
        // The short form fixes the type to IMG and sortOrder to 0.
        this(title, content, MessageType.IMG, imageUrl, 0);
    }

    /**
     * Any type may be passed here, so the type need not be IMG.
     */
    public ImageMessage2(String title, String content, MessageType type, String imageUrl, int sortOrder) {
        super(title, content, type);

        this.imageUrl = imageUrl;
        this.sortOrder = sortOrder;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
