/*
 * A text-entry dialog built on BaseEditTextChoiceFragment. It takes a title, a hint and a maximum
 * length from its arguments, caps input at that length and, on an empty confirm, shows the hint as
 * a toast.
 */
package com.fenbevia.renbo.concrete.base.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

public class AddBaseNameFragment extends BaseEditTextChoiceFragment {

  public static final int DEFAULT_MAX_LENGTH = 20;
  private String hint;

  /**
   * 基本的添加Fragment，包括标题、提示信息
   * 最多输入{@value DEFAULT_MAX_LENGTH}个字符
   */
  public static AddBaseNameFragment newInstance(String title, String hint) {
    return newInstanceWithMax(title, hint, DEFAULT_MAX_LENGTH);
  }

  /**
   * The values go into the argument Bundle so they survive re-creation; addContentView reads them
   * back under the same keys, "title", "hint" and "max".
   */
  public static AddBaseNameFragment newInstanceWithMax(String title, String hint, int max) {
    AddBaseNameFragment fragment = new AddBaseNameFragment();
    Bundle args = new Bundle(3);
    args.putString("title", title);
    args.putString("hint", hint);
    args.putInt("max", max);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void addContentView(FrameLayout layout, LayoutInflater inflater) {
    // Must run first, because the parent inflates the layout and assigns editText and titleView.
    super.addContentView(layout, inflater);
    Bundle args = getArguments();

    // With no arguments or no "max" entry, the cap is DEFAULT_MAX_LENGTH, i.e. 20 characters.
    InputFilter[] filters = {new InputFilter.LengthFilter(
        args == null ? DEFAULT_MAX_LENGTH : args.getInt("max", DEFAULT_MAX_LENGTH))};
    editText.setFilters(filters);
    // The hint is kept in a field so that onEmptyConfirm can reuse it as the toast text.
    editText.setHint(hint = args == null ? "" : args.getString("hint", ""));

    titleView.setText(args == null ? "" : args.getString("title", ""));
  }

  @Override
  protected void onEmptyConfirm() {
    Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
  }
}
