/*
 * Loads the URL from its intent in a WebView with JavaScript and DOM storage enabled, and exposes
 * this activity to page scripts as window.android. initViews builds the layout through the
 * overridable setupContent and then configures the WebView. The page title fills the toolbar title
 * unless InitTitle fixes one. Back presses step through the WebView history before the page
 * closes. The right header button shares the current page once a share tag is set on the WebView.
 */
package com.fenbevia.renbo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.app.AppConstants;

/**
 * <p>描述：显示 H5 页面，页面通过 window.android 调用 appHandler / selectUploadImg</p>
 */
@InitTitle()
public class BaseWebActivity extends JsInteractActivity implements View.OnClickListener {

  /**
   * 页面中调用本地方法的对象名 window.android
   */
  public static final String JS_INTERFACE_NAME = "android";
  /**
   * 页面分享使用的分享渠道类型
   */
  public static final int SHARE_TYPE = 24;

  private WebView webView;

  /**
   * Only the URL extra is set, so pages opened through this factory carry a null plan tag.
   */
  public static Intent createIntent(Context context, String url) {
    Intent intent = new Intent(context, BaseWebActivity.class);
    intent.putExtra(AppConstants.urlParam, url);
    return intent;
  }

  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
  @Override
  protected void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    // Must run before findViewById below; a subclass layout given by setupContent needs
    // R.id.web_view, or webView stays null.
    setupContent();
    webView = (WebView) findViewById(R.id.web_view);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    // The activity instance itself is what page scripts reach under window.android.
    webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
    // callNativePageForNT reads the plan id from this tag
    webView.setTag(R.id.plan, getIntent().getStringExtra(AppConstants.planIdParam));
    // Read once here so the title callback can decide without repeating reflection; a fixed
    // titleResId keeps priority over the page title.
    final InitTitle initTitle = getClass().getAnnotation(InitTitle.class);
    webView.setWebChromeClient(new FileChooserChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (initTitle == null || initTitle.titleResId() == -1) {
          setTitle(title);
        }
      }
    });
    // A plain WebViewClient keeps navigations inside this WebView instead of handing them to a
    // browser.
    webView.setWebViewClient(new WebViewClient());
    webView.loadUrl(getIntent().getStringExtra(AppConstants.urlParam));
  }

  /**
   * 设置页面布局，布局中必须有 R.id.web_view
   */
  public void setupContent() {
    setContentView(R.layout.base_web_layout);
  }

  @Override
  protected WebView getWebView() {
    return webView;
  }

  @Override
  public void onClick(View v) {
    // 基类页面没有其它可点击的控件，子类处理自己的控件后交给这里
  }

  /**
   * 右侧“分享”由页面的 showShareButton 打开，分享当前页面
   */
  @Override
  protected void onRightClick(View v) {
    super.onRightClick(v);
    // Until the page sets the common_share tag, the right button does nothing here; once it is
    // set, the current title is used for both title and text.
    if (webView.getTag(R.id.common_share) != null) {
      shareFromUrl(SHARE_TYPE, webView.getTitle(), webView.getTitle(), webView.getUrl(), "");
    }
  }

  @Override
  public void onBackPressed() {
    // The null check covers a back press that arrives before initViews has assigned the WebView.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    if (webView != null) {
      webView.destroy();
    }
    super.onDestroy();
  }
}
