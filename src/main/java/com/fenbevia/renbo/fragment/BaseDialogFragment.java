/*
 * Gives every dialog a title-less transparent style in onCreate and a transparent, screen-filling
 * window in onStart. A subclass can override either of the two hooks to change its step. Toast
 * helpers use the AppManager instance as their Context rather than the hosting activity.
 */
package com.fenbevia.renbo.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.app.AppManager;

/**
 * <p>描述：对话框基类，默认全屏、透明背景，由布局自己画出内容和外部区域</p>
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when it is called before the dialog is created, which is why
        // this hook runs here and not later.
        initStyle();
    }

    /**
     * 在 onCreate 中设置对话框样式
     */
    protected void initStyle() {
        setStyle(STYLE_NO_TITLE, R.style.base_transparent_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window only exists once the dialog has been created, so sizing waits until onStart.
        configureDialog();
    }

    /**
     * 在 onStart 中设置对话框窗口，默认铺满屏幕
     */
    protected void configureDialog() {
        // Both checks skip the step when the fragment has no dialog or the dialog has no window
        // yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public AppManager getApp() {
        return AppManager.getInstance();
    }

    public void showToast(String message) {
        Toast.makeText(getApp(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int messageId) {
        Toast.makeText(getApp(), messageId, Toast.LENGTH_SHORT).show();
    }
}
