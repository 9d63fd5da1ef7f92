/*
 * Resets a password through the shared fetch-and-validate flow. The base activity handles input
 * and calls the two hooks here: one to request a code for the phone number, and one to submit the
 * phone, code and new password. When the submit succeeds, a toast is shown and the login screen
 * starts in a fresh task. Every other result goes to the base class.
 */
package com.fenbevia.renbo.concrete.login;

import android.content.Intent;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.activity.FetchValidateActivity;
import com.fenbevia.renbo.concrete.base.request.VerifyCodeRequest;
import com.fenbevia.renbo.model.ChannelVerifyRequest;
import com.fenbevia.renbo.model.RequestTask;

@InitTitle(titleResId = R.string.find_password)
public class FindPswActivity extends FetchValidateActivity {

    @Override
    protected void initContentView() {
        setContentView(R.layout.find_psw_layout);
    }

    @Override
    protected void sendValidateCode(String phoneNum) {
        // This activity is passed as context, listener and result target. Its result is not
        // handled here and falls through to the base class.
        new ChannelVerifyRequest(phoneNum, this, this, this).start();
    }

    @Override
    protected void submit(String phoneNum, String verifyCode, String password) {
        new VerifyCodeRequest(phoneNum, password, verifyCode, this, this, this).start();
    }

    @Override
    public void onResult(Object result, int taskId, RequestTask task) {
        switch (taskId) {
            case VerifyCodeRequest.TYPE: {
                showToast("修改成功");
                Intent intent = new Intent(getApp(), LoginActivity.class);
                // Clearing the task removes this screen and everything under it, leaving login as
                // the only activity. NEW_TASK is needed because the application context, not an
                // activity, starts it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApp().startActivity(intent);
                break;
            }
            default:super.onResult(result,taskId,task);break;
        }
    }
}
