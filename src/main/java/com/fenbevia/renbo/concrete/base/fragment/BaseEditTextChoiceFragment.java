/*
 * A dialog with a title, a subtitle and one text field, whose confirm button passes the trimmed
 * text to a registered listener. Subclasses call super.addContentView to get editText, titleView
 * and subtitleView before configuring them, and override onEmptyConfirm to react to blank input;
 * other clicks go to BaseChoiceDialog.
 */
package com.fenbevia.renbo.concrete.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.fragment.BaseChoiceDialog;

public class BaseEditTextChoiceFragment extends BaseChoiceDialog<String> {

  protected EditText editText;
  protected TextView titleView;
  protected TextView subtitleView;

  private OnConfirmListener listener;

  @Override
  protected void addContentView(FrameLayout layout, LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.base_add_change_layout, null);
    editText = (EditText) root.findViewById(R.id.common_edit_text_view);
    titleView = (TextView) root.findViewById(R.id.title_id_1);
    subtitleView = (TextView) root.findViewById(R.id.title_id_2);
    layout.addView(root);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LinearLayout layout = (LinearLayout) view.findViewById(R.id.common_linear_layout_id);
    // Moves the content to the top with 100 dp of top padding and keeps the other paddings.
    layout.setGravity(Gravity.TOP);
    layout.setPadding(layout.getPaddingLeft(), getApp().dipToPx(100),
        layout.getPaddingRight(), layout.getPaddingBottom());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Asks for the soft keyboard to be shown when the dialog opens.
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.common_confirm_id:
        // Trimming makes whitespace-only input count as empty.
        String name = editText.getText() == null ? "" : editText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
          onEmptyConfirm();
          return;
        } else {
          // The dialog is dismissed before the listener receives the value.
          dismissAllowingStateLoss();
          notifyConfirm(name);
          break;
        }
      default:
        super.onClick(v);
        break;
    }
  }

  /**
   * Empty by default, so a blank confirm does nothing and keeps the dialog open.
   */
  protected void onEmptyConfirm() {
  }

  protected void notifyConfirm(String value) {
    // With no listener set, the value is dropped after the dialog is dismissed.
    if (listener != null) {
      listener.onConfirm(value);
    }
  }

  public void setOnConfirmListener(OnConfirmListener listener) {
    this.listener = listener;
  }

  public interface OnConfirmListener {
    void onConfirm(String name);
  }

}
