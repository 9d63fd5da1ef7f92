/*
 * Dialog that reports its own dismissal to the hosting BaseFragmentActivity through
 * onQueueDialogDismiss; in any other activity it behaves like a plain BaseDialogFragment.
 */
package com.fenbevia.renbo.fragment;

import android.content.DialogInterface;

import com.fenbevia.renbo.activity.BaseFragmentActivity;

/**
 * <p>描述：可排队显示的对话框，见 {@link BaseFragmentActivity#showQueueDialog}</p>
 * 关闭时通知页面显示下一个。
 */
public class BaseQueueDialogFragment extends BaseDialogFragment {

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).onQueueDialogDismiss(this);
        }
    }
}
