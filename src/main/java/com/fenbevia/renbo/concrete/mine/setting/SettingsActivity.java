/*
 * Settings screen that sends taps to a password change, the protocol web page, a logout
 * confirmation and a service dial, and shows the app name with its version. Logout takes two
 * steps: the confirm button sends a LogoutRequest with this activity as every listener, and both
 * its success and its failure callbacks end in AppHelper.logout.
 */
package com.fenbevia.renbo.concrete.mine.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.request.LogoutRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.AppHelper;
import com.fenbevia.renbo.util.FileUtils;
import com.fenbevia.renbo.util.Logger;
import com.fenbevia.renbo.util.UrlUtil;

import java.util.Locale;

@InitTitle(titleResId = R.string.common_setting)
public class SettingsActivity extends LoadingActivity implements View.OnClickListener, ResultListener2<Object> {
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.setting_layout);
        findViewById(R.id.modify_psw).setOnClickListener(this);
        findViewById(R.id.user_protocol).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.service_phone).setOnClickListener(this);
        ((TextView) findViewById(R.id.version)).setText(String.format(Locale.CHINA, "%1$s %2$s", getString(R.string.app_name), FileUtils.getVersionName(getApp())));

        Logger.log("uid_", String.valueOf(getApp().getUid()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_psw:
                startActivity(new Intent(this, ResetPswActivity.class));
                break;
            case R.id.user_protocol:
                // UrlUtil resolves the protocol path into a full URL or a file location before the
                // web screen opens it.
                startActivity(BaseWebActivity.createIntent(this, UrlUtil.resolveUrlOrFile("/h5/protocol/protocol.html")));
                break;
            case R.id.logout:
                // One listener serves both dialog buttons but acts only on BUTTON_POSITIVE; the
                // negative button just lets the dialog close.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // This activity fills all three listener arguments, so the outcome
                                // arrives in onResult or onRequestFailure below.
                                new LogoutRequest(SettingsActivity.this, SettingsActivity.this, SettingsActivity.this).send();
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage("确认退出登录？").setPositiveButton("退出", listener).setNegativeButton("取消", listener).show();
                break;
            case R.id.service_phone:
                FileUtils.dial(v.getContext(), getString(R.string.mine_hint85));
                break;
        }
    }

    /**
     * Only the logout task is handled here; any other task id is ignored.
     */
    @Override
    public void onResult(Object obj, int taskId, RequestTask requestTask) {
        switch (taskId) {
            case LogoutRequest.REQUEST_CODE:
                AppHelper.logout();
                break;
        }
    }

    /**
     * A failed logout request still logs out locally, so a failed server call never leaves the
     * user signed in; failures of other tasks go to the base class handling.
     */
    @Override
    public void onRequestFailure(String prompt, int state, int taskId, RequestTask requestTask) {
        switch (taskId) {
            case LogoutRequest.REQUEST_CODE:
                AppHelper.logout();
                break;
            default:
                super.onRequestFailure(prompt, state, taskId, requestTask);
                break;
        }
    }
}
