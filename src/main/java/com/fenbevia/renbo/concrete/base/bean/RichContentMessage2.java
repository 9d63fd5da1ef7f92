package com.fenbevia.renbo.concrete.base.bean;

/**
 * 富媒体信息
 */
public class RichContentMessage2 extends BaseMessage {
    private String summary;
    private String title;
    private String linkUrl;
    private String imageUrl;

    /**
     * The type is always RICH_CONTENT. Summary, title, link and image URL are stored as given, with
     * no null checks.
     */
    public RichContentMessage2(String messageId, String targetId, String summary, String title, String linkUrl, String imageUrl) {
        super(messageId, targetId, MessageType.RICH_CONTENT);

        this.summary = summary;
        this.title = title;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
