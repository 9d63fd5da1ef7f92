/*
 * Bridges a WebView page and native code in both directions. The page calls appHandler with a JSON
 * string whose "method" names a public, JsInterface-annotated method of this activity that takes
 * one JSONObject. The "params" object is passed to that method, and the method's result comes back
 * to the page as a string. Native code answers through evaluateJs, which posts script onto the
 * WebView's thread; callH5Handler sends a message built by buildMessage to the page's h5Handler.
 * Values set as tags on the WebView carry state between page calls and the rest of the screen.
 */
package com.fenbevia.renbo.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.app.ApiPaths;
import com.fenbevia.renbo.annotation.JsInterface;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.util.UrlUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsInteractActivity extends UpLoadCompactActivity {

  /**
   * Dispatches a call from the page to the public method named in "method" that carries
   * {@link JsInterface}, passing it the "params" object.
   */
  @JavascriptInterface
  public String appHandler(String paramsJson) {
    try {
      Class<?> clazz = getClass();
      JSONObject jsonObject = new JSONObject(paramsJson);
      // A missing "method" gives "", which getMethod cannot find; the resulting
      // NoSuchMethodException is caught and the page gets "".
      String method = jsonObject.optString("method", "");
      JSONObject params = jsonObject.optJSONObject("params");
      if (null == params) {
        params = new JSONObject();
      }
      // getMethod sees only public methods, inherited ones included, with exactly one JSONObject
      // parameter. For example {"method":"close"} resolves to close(JSONObject) with an empty
      // params object.
      Method targetMethod = clazz.getMethod(method, JSONObject.class);
      // The annotation check keeps public methods that merely match the signature from being
      // callable by the page.
      if (targetMethod.isAnnotationPresent(JsInterface.class)) {
        Object result = targetMethod.invoke(this, params);
        // invoke returns null for void methods, so they and null results both give the page "".
        return null != result && void.class != targetMethod.getReturnType() ? result.toString() : "";
      }
    } catch (JSONException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | RuntimeException e) {
      e.printStackTrace();
    }
    return "";
  }

  public void evaluateJs(final String script) {

    // Page calls arrive on a bridge thread rather than the UI thread, so the script runs through
    // the WebView's own queue.
    getWebView().post(new Runnable() {
      @Override
      public void run() {
        // evaluateJavascript exists from API 19; on KitKat and later the script is evaluated as a
        // property of window, e.g. "window.h5Handler('{...}')", and older versions load it as a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          getWebView().evaluateJavascript(String.format(Locale.CHINA, "window.%s", script), null);
        } else {
          getWebView().loadUrl(String.format(Locale.CHINA, "javascript:%s", script));
        }
      }
    });
  }

  private void callH5Handler(JSONObject message) {
    // The message is passed to h5Handler as JSON text inside a string literal, so the page must
    // parse it.
    evaluateJs(String.format(Locale.CHINA, "h5Handler('%1$s')", message.toString()));
  }

  @JsInterface
  public void close(JSONObject params) {
    finish();
  }

  @JsInterface
  public void callNewNativePageForUrl(JSONObject params) {
    // Opens another web screen for the "urlStr" value after UrlUtil resolves it; a missing key
    // gives "".
    startActivity(BaseWebActivity.createIntent(this, UrlUtil.resolveUrlOrFile(params.optString("urlStr", ""))));
  }

  @JsInterface
  public void showShareButton(final JSONObject params) {
    // The trimmed "activityKey" and "id" are stored as WebView tags under common_share and
    // common_id for later getTag reads; the toolbar change is posted back to the UI thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        String activityKey = params.optString("activityKey", "").trim();
        String id = params.optString("id", "").trim();
        getWebView().setTag(R.id.common_share, activityKey);
        getWebView().setTag(R.id.common_id, id);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            setRightText(getApp().getString(R.string.common_share));
            setRightTextVisible(true);
          }
        });
      }
    }).start();

  }

  @JsInterface
  public void callNativePageForNT(JSONObject params) {
    // The plan id is whatever was tagged on the WebView under R.id.plan, or null if nothing was.
    Object tag = getWebView().getTag(R.id.plan);
    String planId = tag == null ? null : tag.toString();

    Intent intent = new Intent("pay_plan_fee");
    intent.putExtra("plan_id", planId);
    // A local broadcast reaches only receivers inside this app that listen for "pay_plan_fee"; the
    // screen closes right after sending.
    LocalBroadcastManager.getInstance(getApp()).sendBroadcast(intent);

    finish();
  }

  @JsInterface
  public void getToken(JSONObject params) {
    // WebView.getUrl must be called on the UI thread, which this bridge call is not on.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // only pages of the app's own server get the session token
        if (String.valueOf(getWebView().getUrl()).startsWith(ApiPaths.getServerBaseUrl().concat(ApiPaths.slashPath))) {
          // The page receives {"method":"getTokenCallback","params":{"token":...}}.
          callH5Handler(buildMessage("getTokenCallback", new RequestParam("token", getApp().getToken())));
        }
      }
    });
  }

  /**
   * Builds {"method": method, "params": {key: value, ...}}. With no params, "params" is an empty
   * object, and a repeated key keeps the last value. A JSONException is logged and the partly
   * built message is still returned.
   */
  private JSONObject buildMessage(String method, RequestParam... params) {
    JSONObject message = new JSONObject();
    try {
      message.put("method", method);
      JSONObject paramsObject = new JSONObject();
      if (null != params && params.length > 0) {
        for (RequestParam param : params) {
          paramsObject.put(param.getKey(), param.getValue());
        }
      }
      message.put("params", paramsObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return message;
  }
}
