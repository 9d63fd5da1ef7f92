package com.fenbevia.renbo.util;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * <p>描述：软键盘与密码输入框工具</p>
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    /**
     * 收起view所在窗口的软键盘
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 按住“查看”时显示明文密码，抬起或取消时恢复密文，光标保持在末尾
     */
    public static void toggleVisibility(EditText editText, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            default:
                return;
        }
        editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
    }
}
