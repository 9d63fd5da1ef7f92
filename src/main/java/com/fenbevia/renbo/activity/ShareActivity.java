/*
 * Shares a link with a title, a description and an image through the share SDK. shareFromUrl first
 * downloads the image into the cache, showing progress while it waits, then calls
 * shareToPlatforms. shareToPlatforms maps shareType to a list of platforms: one platform is shared
 * to directly, several open a chooser, and none does nothing. Activity results are passed on to
 * the SDK as well.
 */
package com.fenbevia.renbo.activity;

import android.content.Intent;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.renbo.R;
import com.fenbevia.renbo.callback.ResultCallback;
import com.fenbevia.renbo.model.BaseRequest;
import com.fenbevia.renbo.model.DownloadRequest;
import com.fenbevia.renbo.util.FileUtils;
import com.fenbevia.renbo.util.Logger;
import com.fenbevia.renbo.util.Md5Util;
import com.fenbevia.renbo.util.ShareMediaUtil;

import java.io.File;
import java.util.List;

public abstract class ShareActivity extends LoadingActivity {

  /**
   * Downloads the share image first; falls back to the launcher icon if the download fails.
   */
  public void shareFromUrl(final int shareType, final String title, final String desc, final String url, final String imageUrl) {

    // The cache name is the uppercase MD5 of the shared page URL, not of the image URL, so each
    // page always uses the same file.
    final String cachePath = FileUtils.getCachePath()
            .concat("share_")
            .concat(Md5Util.md5Upper(url));

    DownloadRequest downloadTask = new DownloadRequest(imageUrl, cachePath);
    downloadTask.addResultCallback(new ResultCallback() {
      @Override
      public void onResult(int status, String message, String fileUrl, BaseRequest task) {
        onTaskStart();
      }

      @Override
      public void onResult(int status, String message, String fileUrl, int code, boolean success, BaseRequest task) {
        onTaskEnd();
        // A failed download falls back to the launcher icon, so sharing still goes ahead.
        UMImage image = success ? new UMImage(ShareActivity.this, new File(cachePath))
                : new UMImage(ShareActivity.this, R.mipmap.ic_launcher);
        shareToPlatforms(shareType, title, desc, url, image);
      }
    });
    downloadTask.start();
  }

  public void shareToPlatforms(int shareType, String title, String desc, String url, UMImage image) {
    List<SHARE_MEDIA> medias = ShareMediaUtil.getShareMedias(shareType);
    SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[medias.size()];
    medias.toArray(shareMedias);

    if (shareMedias.length >= 1) {
      ShareAction shareAction = new ShareAction(this);
      // The platform count decides both setup and launch: one means setPlatform and share(),
      // several mean setDisplayList and open().
      if (shareMedias.length == 1) {
        shareAction.setPlatform(shareMedias[0]);
      } else if (shareMedias.length > 1) {
        shareAction.setDisplayList(shareMedias);
      }
      shareAction.withTitle(title);
      shareAction.withText(desc);
      shareAction.withTargetUrl(url);
      // With a null image the share carries no media.
      if (null != image) {
        shareAction.withMedia(image);
      }
      shareAction.setCallback(shareListener);

      if (shareMedias.length == 1) {
        shareAction.share();
      } else if (shareMedias.length > 1) {
        shareAction.open();
      }
    }
  }

  /**
   * Success and cancel are only logged; an error is shown as a toast.
   */
  private UMShareListener shareListener = new UMShareListener() {
    @Override
    public void onResult(SHARE_MEDIA platform) {
      Logger.info("share done : " + platform.toString());
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      showToast(t.getLocalizedMessage());
      t.printStackTrace();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
      Logger.info("share cancel" + platform.toString());
    }
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every activity result is passed to the share SDK as well as to the superclass.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }
}
