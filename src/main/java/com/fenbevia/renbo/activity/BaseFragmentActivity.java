/*
 * Base activity for every screen: it joins each page to a shared local broadcast that finishes it,
 * calls the initViews hook from onCreate, and offers toast and keyboard helpers. Dialogs passed to
 * showQueueDialog appear one at a time. dialogQueue holds the dialogs that are waiting, and
 * shownQueueDialog holds the one on screen. The dismissed dialog must call onQueueDialogDismiss
 * for the next one to appear.
 */
package com.fenbevia.renbo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.fragment.BaseQueueDialogFragment;
import com.fenbevia.renbo.util.KeyboardUtil;

import java.util.LinkedList;

/**
 * <p>描述：所有页面的基类：初始化钩子、提示、键盘和排队显示的对话框</p>
 */
public class BaseFragmentActivity extends PermissionHandlerActivity {

  /**
   * 等待显示的对话框，先进先出
   */
  private final LinkedList<BaseQueueDialogFragment> dialogQueue = new LinkedList<>();
  /**
   * The dialog currently added to the fragment manager, or null when none is showing;
   * showQueueDialog checks it to decide whether to show a new dialog at once or let it wait.
   */
  private BaseQueueDialogFragment shownQueueDialog;

  /**
   * 退出登录时关闭所有页面
   */
  private final BroadcastReceiver finishAllReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      finish();
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered before initViews, so a finish-all broadcast sent during or after setup reaches
    // this page; onDestroy unregisters it.
    LocalBroadcastManager.getInstance(this).registerReceiver(finishAllReceiver, new IntentFilter(AppConstants.finishAllActivityAction));
    initViews(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    // Unregistering before super.onDestroy keeps LocalBroadcastManager from holding a reference to
    // a destroyed page.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(finishAllReceiver);
    super.onDestroy();
  }

  /**
   * 初始化页面，在 onCreate 中调用；子类先调用 super，再 setContentView
   */
  protected void initViews(Bundle savedInstanceState) {
  }

  public AppManager getApp() {
    return AppManager.getInstance();
  }

  public void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  public void showToast(@StringRes int messageId) {
    Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
  }

  public void hideKeyboard(View view) {
    KeyboardUtil.hideKeyboard(view);
  }

  /**
   * 对话框排队显示：前一个关闭后再显示下一个
   */
  public void showQueueDialog(BaseQueueDialogFragment dialog) {
    dialogQueue.add(dialog);
    // While a dialog is showing, the new one only waits in the queue until onQueueDialogDismiss
    // advances it.
    if (shownQueueDialog == null) {
      showNextQueueDialog();
    }
  }

  /**
   * 由 BaseQueueDialogFragment 关闭时调用
   */
  public void onQueueDialogDismiss(BaseQueueDialogFragment dialog) {
    // Only the dialog on screen advances the queue; a repeated or stale dismiss call from any
    // other dialog is ignored.
    if (dialog == shownQueueDialog) {
      shownQueueDialog = null;
      showNextQueueDialog();
    }
  }

  private void showNextQueueDialog() {
    // poll returns null on an empty queue, which also clears shownQueueDialog so the next
    // showQueueDialog call shows its dialog immediately.
    shownQueueDialog = dialogQueue.poll();
    if (shownQueueDialog != null && !isFinishing()) {
      // The identity hash gives each queued dialog a distinct tag. commitAllowingStateLoss lets a
      // dismiss that arrives after onSaveInstanceState still add the next dialog instead of
      // throwing.
      getSupportFragmentManager().beginTransaction()
              .add(shownQueueDialog, "queue_dialog_" + System.identityHashCode(shownQueueDialog))
              .commitAllowingStateLoss();
    }
  }
}
