/*
 * Abstract fragment that acts as LoadingListener and FailureListener for its own requests. A start
 * shows a CustomDialog on the activity, an end dismisses it and clears the field, and a failure
 * shows its message as a toast. Because one dialog field is shared, overlapping requests show a
 * single dialog: A's start shows it, B's start is ignored, and A's end closes it while B is still
 * running.
 */
package com.fenbevia.renbo.fragment;

import android.app.ProgressDialog;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.widget.CustomDialog;

/**
 * <p>描述：请求时显示加载框、失败时提示的 Fragment</p>
 * 请求的监听者用 {@link #getLoadingListener()} 和 {@link #getFailListener()} 传入。
 */
public abstract class LoadingFragment extends BaseFragment implements LoadingListener, FailureListener {

    private ProgressDialog progressDialog;

    public LoadingListener getLoadingListener() {
        return this;
    }

    public FailureListener getFailListener() {
        return this;
    }

    @Override
    public void onRequestStart(int requestCode) {
        // Without an activity nothing is shown, and the later end finds no dialog to close.
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new CustomDialog(getActivity(), R.style.custom_dialog);
            progressDialog.show();
        }
    }

    @Override
    public void onRequestEnd(int requestCode, RequestTask request) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onRequestFailure(String msg, int code, int requestCode, RequestTask request) {
        // 304 (not modified) is not shown as an error
        if (code != 304) {
            showToast(msg);
        }
    }
}
