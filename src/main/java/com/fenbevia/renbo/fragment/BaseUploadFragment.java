/*
 * Bottom dialog with three options and cancel. onCreateView wires every view, the root included,
 * to onClick, which always dismisses and reports only the three option ids to an UploadListener.
 * That listener comes from setUploadListener or, failing that, from the context in onAttach.
 */
package com.fenbevia.renbo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.renbo.R;

/**
 * <p>描述：底部弹出的选择图片对话框</p>
 * btn_id_0（默认“查看大图”）、btn_id_1（拍照）、btn_id_2（从相册选择）和取消；
 * 点击任一项都先关闭对话框，三个选项再通过 {@link UploadListener#onPickAction(int)} 报告所点的 id。
 */
public class BaseUploadFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * These are protected so a subclass can relabel or hide the first two options once
     * onCreateView has set them.
     */
    protected TextView primaryOptionView;
    protected TextView secondaryOptionView;

    private UploadListener uploadListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given through setUploadListener before attach is kept, and the context is
        // only the fallback. The field is not saved, so after the fragment is recreated only the
        // context path brings a listener back.
        if (uploadListener == null && context instanceof UploadListener) {
            uploadListener = (UploadListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_upload_dialog_layout, container, false);
        root.setOnClickListener(this);
        primaryOptionView = (TextView) root.findViewById(R.id.btn_id_0);
        primaryOptionView.setOnClickListener(this);
        secondaryOptionView = (TextView) root.findViewById(R.id.btn_id_1);
        secondaryOptionView.setOnClickListener(this);
        root.findViewById(R.id.btn_id_2).setOnClickListener(this);
        root.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        return root;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the switch, so the root and cancel also close the dialog; with a
        // null listener the choice simply goes unreported.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_id_0:
            case R.id.btn_id_1:
            case R.id.btn_id_2:
                if (uploadListener != null) {
                    uploadListener.onPickAction(v.getId());
                }
                break;
            default:
                break;
        }
    }

    public interface UploadListener {
        /**
         * @param viewId 所点选项的 id：R.id.btn_id_0、btn_id_1 或 btn_id_2
         */
        void onPickAction(int viewId);
    }
}
