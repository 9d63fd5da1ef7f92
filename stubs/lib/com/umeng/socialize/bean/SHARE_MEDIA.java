// Stand-in for the Umeng share SDK: not the real library; only what this app calls.
package com.umeng.socialize.bean;

/**
 * Share platforms, with the name shown on the share board.
 */
public enum SHARE_MEDIA {
    /**
     * Only five platforms, unlike Umeng's SHARE_MEDIA, which lists many more.
     */
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间"),
    SINA("新浪微博");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /**
     * @return the platform's name as the share board shows it
     */
    public String getShowWord() {
        return showWord;
    }
}
