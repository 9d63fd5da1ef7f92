package com.fenbevia.renbo.util;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：分享类型到分享平台的换算</p>
 * 分享类型是各平台标志位之和，例如 WEIXIN | WEIXIN_CIRCLE = 24 表示微信好友和朋友圈。
 */
public final class ShareMediaUtil {

    public static final int SINA = 1;
    public static final int QQ = 2;
    public static final int QZONE = 4;
    public static final int WEIXIN = 8;
    public static final int WEIXIN_CIRCLE = 16;

    private ShareMediaUtil() {
    }

    /**
     * 按标志位从低到高列出type包含的平台
     */
    public static List<SHARE_MEDIA> getShareMedias(int type) {
        List<SHARE_MEDIA> medias = new ArrayList<>();
        if ((type & SINA) != 0) {
            medias.add(SHARE_MEDIA.SINA);
        }
        if ((type & QQ) != 0) {
            medias.add(SHARE_MEDIA.QQ);
        }
        if ((type & QZONE) != 0) {
            medias.add(SHARE_MEDIA.QZONE);
        }
        if ((type & WEIXIN) != 0) {
            medias.add(SHARE_MEDIA.WEIXIN);
        }
        if ((type & WEIXIN_CIRCLE) != 0) {
            medias.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        return medias;
    }
}
