// Stand-in for the Umeng share SDK: not the real library; only what this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * One share. share() hands "title\ntext\nurl" to the system share sheet (ACTION_SEND text/plain
 * through a chooser, started for result); UMShareAPI.onActivityResult then reports the outcome
 * to the callback. open() first lets the user pick a platform from the display list.
 */
public class ShareAction {
    /** Request code of the share sheet, answered in UMShareAPI.onActivityResult. */
    public static final int REQUEST_CODE = 0x5348;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    /**
     * Shares to the platform set.
     */
    public void share() {
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{title, text, targetUrl}) {
            if (part == null || part.isEmpty()) continue;
            if (body.length() > 0) body.append('\n');
            body.append(part);
        }
        // Only text goes into the intent, so the image set by withMedia is never attached. The
        // real SDK sends the image along with the share.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, body.toString());
        UMShareAPI.get(activity).startShare(this);
        try {
            // The real SDK hands the share to the chosen platform's own app. Here the platform
            // only supplies the chooser title, and the user may pick any app that accepts plain
            // text.
            activity.startActivityForResult(Intent.createChooser(send, platform == null ? null : platform.getShowWord()), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            UMShareAPI.get(activity).finishShare(this);
            if (callback != null) callback.onError(platform, new Throwable("没有安装应用", e));
        }
    }

    /**
     * Shows a board of the display list; the platform picked is then shared to.
     */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) names[i] = displayList[i].getShowWord();
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        platform = displayList[which];
                        share();
                    }
                })
                .show();
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getMedia() {
        return media;
    }

    UMShareListener getCallback() {
        return callback;
    }
}
