package com.fenbevia.renbo.concrete.base.bean;

/**
 * 富媒体信息
 */
public class RichContentMessage2 extends BaseMessage {
    private String summary;
    private String authorName;
    private String coverUrl;
    private String linkUrl;

    /**
     * The type is always RICH_CONTENT. Summary, author, cover and link are stored as given, with
     * no null checks.
     */
    public RichContentMessage2(String title, String content, String summary, String authorName, String coverUrl, String linkUrl) {
        super(title, content, MessageType.RICH_CONTENT);

        this.summary = summary;
        this.authorName = authorName;
        this.coverUrl = coverUrl;
        this.linkUrl = linkUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
