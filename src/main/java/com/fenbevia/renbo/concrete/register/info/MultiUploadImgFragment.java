/*
 * Bottom dialog for choosing how to get an image. A caller shows it through one of the
 * showUploadDialog overloads, which store the upload id and style before showing. onCreateView
 * then uses the style to show or hide the cancel option and divider and to pick the photo button
 * background. Every click is passed to the host activity's listener together with the stored
 * upload id.
 */
package com.fenbevia.renbo.concrete.register.info;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.fragment.BaseUploadFragment;

/**
 * description : 上传图片的底部对话框
 */
public class MultiUploadImgFragment extends BaseUploadFragment {
    private int uploadId;//此次请求上传图片操作的id
    private boolean squareStyle;//是否是"四边形"样式
    private OnUploadActionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host activity is checked; a parent fragment implementing the interface is not
        // picked up.
        if (context instanceof OnUploadActionListener) {
            this.listener = (OnUploadActionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //操作取消的按钮
        this.primaryOptionView.setVisibility(squareStyle ? View.VISIBLE : View.GONE);
        //拍照按钮的选择器
        secondaryOptionView.setBackgroundResource(squareStyle ? R.drawable.white_btn_selector_square : R.drawable.white_btn_up_bg_selector);
        //分割线
        view.findViewById(R.id.line_0_id).setVisibility(!squareStyle ? View.GONE : View.VISIBLE);
        // 15 dp is converted to pixels so the padding has the same physical size on any screen
        // density.
        int padding = AppManager.getInstance().dipToPx(15);
        secondaryOptionView.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * 展示上传图片的对话框
     *
     * @param context     上下文
     * @param uploadId    上传操作的id
     * @param squareStyle 是否是方框样式
     */
    public void showUploadDialog(FragmentActivity context, int uploadId, boolean squareStyle) {
        showUploadDialog(context.getSupportFragmentManager().beginTransaction(), uploadId, squareStyle);
    }

    /**
     * 显示上传对话框
     */
    public void showUploadDialog(FragmentManager manager, int uploadId, boolean squareStyle) {
        showUploadDialog(manager.beginTransaction(), uploadId, squareStyle);
    }

    public void showUploadDialog(FragmentTransaction beginTransaction, int uploadId, boolean squareStyle) {
        // Set before show so they are in place when onCreateView reads squareStyle.
        this.squareStyle = squareStyle;
        this.uploadId = uploadId;
        show(beginTransaction, "upload_image");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (null != listener) {
            // The clicked view's id is the action, and uploadId tells the listener which image
            // slot the dialog was opened for.
            listener.onImageAction(v.getId(), uploadId);
        }
    }

    /*上传操作的回调*/
    public interface OnUploadActionListener {
        void onImageAction(int actionId, int uploadId);
    }
}
