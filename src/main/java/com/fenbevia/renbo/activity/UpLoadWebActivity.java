/*
 * Serves a web page's file inputs by starting a system picker for a result and passing the chosen
 * file back to the WebView. The chrome client stores the WebView's callback in one of two fields,
 * depending on which entry point fired. onActivityResult answers whichever one is pending under
 * REQUEST_FILE_CHOOSER. At most one request is outstanding, because starting a new one first
 * answers the old one with null.
 */
package com.fenbevia.renbo.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * <p>描述：网页中 &lt;input type="file"&gt; 选择文件</p>
 * 5.0 以上走 onShowFileChooser，4.1-4.3 走 openFileChooser；4.4 两者都不回调，由页面调用 selectUploadImg。
 */
public abstract class UpLoadWebActivity extends ShareActivity {

  /**
   * onActivityResult claims this request code, so a subclass that uses it for its own results
   * would also answer any pending page callback.
   */
  public static final int REQUEST_FILE_CHOOSER = 0xcb;

  private ValueCallback<Uri[]> filePathCallback;
  private ValueCallback<Uri> uploadMessage;

  /**
   * 处理网页选择文件的 WebChromeClient，子类可继承它增加其它回调
   */
  protected class FileChooserChromeClient extends WebChromeClient {

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
      // The WebView waits on its callback, so the earlier request is answered with null before the
      // new callback replaces it.
      cancelPendingChooser();
      filePathCallback = callback;
      try {
        // createIntent builds a picker from the input's accept types; if no activity handles it,
        // the thrown exception leads to a null answer and a false return.
        startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
      } catch (RuntimeException e) {
        e.printStackTrace();
        cancelPendingChooser();
        return false;
      }
      return true;
    }

    // Android 4.1 - 4.3
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
      // Has no Override because it matches a method hidden from the public WebChromeClient API;
      // changing its name or parameters silently stops the callback.
      cancelPendingChooser();
      uploadMessage = callback;
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      // An empty accept type opens the picker for any file type.
      intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
      startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
    }
  }

  /**
   * 网页每次只能等待一次选择，新的选择开始前必须回应上一次
   */
  private void cancelPendingChooser() {
    // A null value tells the WebView the selection was cancelled, so the page's input stays empty.
    if (filePathCallback != null) {
      filePathCallback.onReceiveValue(null);
      filePathCallback = null;
    }
    if (uploadMessage != null) {
      uploadMessage.onReceiveValue(null);
      uploadMessage = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_FILE_CHOOSER) {
      if (filePathCallback != null) {
        // parseResult yields null for a cancelled or empty result, which the page sees as no
        // selection. Each callback is cleared right after use because it must be answered only
        // once.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
      }
      if (uploadMessage != null) {
        // Only RESULT_OK with data gives a URI; backing out of the picker answers null.
        uploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
        uploadMessage = null;
      }
    }
  }
}
