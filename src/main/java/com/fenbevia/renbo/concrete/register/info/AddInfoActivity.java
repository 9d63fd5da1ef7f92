/*
 * Second registration step: checks that a phone number came in the intent, shows the info-editing
 * fragment, and on the forward button builds the entered data and sends a RegisterInfoRequest.
 * When that succeeds the stored apply status moves to basic-complete and the credentials screen
 * opens with request code 0. When that screen returns RESULT_OK, this screen passes RESULT_OK back
 * and closes.
 */
package com.fenbevia.renbo.concrete.register.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.ApplyStatus;
import com.fenbevia.renbo.concrete.base.bean.BaseInfoTarget;
import com.fenbevia.renbo.concrete.base.fragment.BaseEditInfoFragment;
import com.fenbevia.renbo.concrete.base.request.RegisterInfoRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

/**
 * 增加详细信息界面
 */
@InitTitle(titleResId = R.string.register_hint4)
public class AddInfoActivity extends LoadingActivity implements View.OnClickListener, ResultListener2<Object> {

    /**
     * Set only in initViews after the "name" check passes. It stays null if the screen closed
     * early.
     */
    private BaseEditInfoFragment infoFragment;

    /**
     * 构造本界面对应的intent
     *
     * @param context 上下文环境
     * @param phoneNum 注册时电话号码
     * @return 本界面对应的intent
     */
    public static Intent createIntent(Context context, String phoneNum) {
        // The "name" extra must be non-empty, or initViews shows a toast and closes the screen.
        Intent intent = new Intent(context, AddInfoActivity.class);
        intent.putExtra("name", phoneNum);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            showToast("电话号码为空");
            finish();
            return;
        }
        setContentView(R.layout.add_info_layout);
        findViewById(R.id.common_forward).setOnClickListener(this);
        // The fragment reference is kept so onClick can read the form; the forward button is only
        // wired in this method after the phone check, so infoFragment is set by the time it can be
        // pressed.
        getSupportFragmentManager().beginTransaction().add(R.id.container_id, infoFragment = new EditInfoFragment(), "add_info").commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_forward: {
                try {
                    hideKeyboard(v);
                    // buildInfoTarget reports bad or missing input by throwing a RuntimeException;
                    // its message is shown as a toast and no request is sent.
                    BaseInfoTarget infoTarget = infoFragment.buildInfoTarget();
                    new RegisterInfoRequest(infoTarget, this, this, this).start();
                } catch (RuntimeException throwable) {
                    showToast(throwable.getLocalizedMessage());
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when the credentials screen is started in onResult; other
        // codes or cancelled results leave this screen open.
        if (RESULT_OK == resultCode && 0 == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResult(Object data, int tag, RequestTask task) {
        switch (tag) {
            case RegisterInfoRequest.TYPE: {
                // The status is stored before the next screen opens, so it stays recorded even if
                // that step is left unfinished.
                getApp().getUserSession().setApplyStatus(ApplyStatus.COMP_BASIC.toString());
                startActivityForResult(new Intent(this, SendCredentialsActivity.class), 0);
                break;
            }
        }
    }
}
