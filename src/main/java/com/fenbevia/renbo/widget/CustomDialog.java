package com.fenbevia.renbo.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;

import com.fenbevia.renbo.R;

/**
 * <p>描述：加载中对话框，只显示一个转圈的进度条</p>
 */
public class CustomDialog extends ProgressDialog {

    public CustomDialog(Context context, @StyleRes int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_layout);
    }
}
