/*
 * Shows a full-screen dialog whose layout holds a content frame plus cancel and confirm buttons;
 * onCreateView inflates it, sends the clicks to onClick and then lets a subclass fill the frame
 * through addContentView. Cancel and the outer area dismiss the dialog. Confirm reaches onClick
 * but does nothing here, so a subclass that overrides onClick must handle it.
 */
package com.fenbevia.renbo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenbevia.renbo.R;

/**
 * <p>描述：居中的选择对话框：内容区域 + 取消/确定按钮</p>
 * 内容由 {@link #addContentView} 放入；取消和点击外部关闭对话框，确定由子类处理。
 *
 * @param <T> 选择结果的类型
 */
public class BaseChoiceDialog<T> extends BaseDialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_choice_dialog_layout, container, false);
        root.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        root.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        root.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        // This runs before the root is returned, so any views a subclass adds are in place for the
        // first layout pass.
        addContentView((FrameLayout) root.findViewById(R.id.common_frame_layout), inflater);
        return root;
    }

    /**
     * 向内容区域加入内容
     */
    protected void addContentView(FrameLayout layout, LayoutInflater inflater) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cancel_id:
            case R.id.common_linear_layout_id:
                dismiss();
                break;
            default:
                break;
        }
    }
}
