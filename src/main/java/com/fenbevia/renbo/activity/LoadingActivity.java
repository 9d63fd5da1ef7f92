/*
 * Turns request and task lifecycle callbacks into one modal progress dialog, and failure callbacks
 * into toasts. Start callbacks show the dialog; end callbacks dismiss it and drop it, so the next
 * start builds a new one. There is no counter, so the first end callback hides the dialog even if
 * another request started in the meantime.
 */
package com.fenbevia.renbo.activity;

import android.app.ProgressDialog;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.model.AbstractApiRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.SessionListener;
import com.fenbevia.renbo.widget.CustomDialog;

public class LoadingActivity extends BaseToolbarActivity implements SessionListener,
        LoadingListener, FailureListener, AbstractApiRequest.CompletionListener {

  /**
   * Non-null only between a start callback and the matching end callback.
   */
  private ProgressDialog progressDialog;

  @Override
  public void onRequestStart(int code) {
    showProgress();
  }

  @Override
  public void onRequestEnd(int code, RequestTask request) {
    dismissProgress();
  }

  @Override
  public void onTaskStart() {
    showProgress();
  }

  @Override
  public void onTaskEnd() {
    dismissProgress();
  }

  @Override
  public void onSessionFail(String errorMsg, int code) {
    // 304 (not modified) is not shown as an error
    if (code != 304) {
      showToast(errorMsg);
    }
  }

  @Override
  public void onRequestFailure(String errorMsg, int code, int requestCode, RequestTask request) {
    // Same rule as onSessionFail: a 304 code gives no toast.
    if (code != 304) {
      showToast(errorMsg);
    }
  }

  private void showProgress() {
    // a request started from a late result finds the screen gone: no window to show in
    if (isFinishing() || isDestroyed()) {
      return;
    }
    // A second start before an end reuses the dialog that is already showing.
    if (null == progressDialog) {
      progressDialog = new CustomDialog(this, R.style.custom_dialog);
    }
    progressDialog.show();
  }

  private void dismissProgress() {
    if (null != progressDialog) {
      progressDialog.dismiss();
    }
    // Cleared so the next showProgress creates a fresh dialog for the current window.
    progressDialog = null;
  }

}
