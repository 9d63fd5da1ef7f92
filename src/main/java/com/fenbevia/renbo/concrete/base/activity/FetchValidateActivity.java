/*
 * Drives a password reset by SMS code. It checks the phone number, asks for a code, runs a
 * one-minute resend countdown, and passes the checked phone, code and new password to a subclass.
 * initViews lets the subclass set its layout first, then looks up every field and button by id.
 * Taps on the code and send buttons go through onClick, which shows the first failed check as a
 * toast. A successful code request returns through onResult, which starts countdownTask on the
 * code button.
 */
package com.fenbevia.renbo.concrete.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.util2.ClearButtonWatcher;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.model.VerifyCodeRequest;
import com.fenbevia.renbo.util.KeyboardUtil;

import java.util.Locale;

@InitTitle(titleResId = R.string.find_password)
public abstract class FetchValidateActivity extends LoadingActivity implements View.OnClickListener, View.OnTouchListener, ResultListener2<Object> {
    /**
     * Protected so subclasses can read or prefill the phone number, unlike the other private
     * fields.
     */
    protected EditText phoneEdit;
    private EditText validateEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private TextView validateButton;
    /**
     * Seconds left before another code can be requested. It is 60 between countdowns and is reset
     * to 60 when a countdown ends.
     */
    private int countdown = 60;
    /**
     * Runs on the code button once a second. Trace from 60: the first run shows 60, disables the
     * button, drops the count to 59 and reposts. The run that sees 0 shows the fetch text, enables
     * the button, drops the count to -1 and stops. So the button stays disabled for about 60
     * seconds over 61 runs.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            validateButton.setText(countdown <= 0 ? getString(R.string.fetch_validate_code) : String.format(Locale.CHINA, "%d后重新获取", countdown));
            validateButton.setEnabled(countdown <= 0);
            countdown--;
            // Reposts only while the count is non-negative, so the run that re-enables the button
            // is the last one, and the count is then reset for the next request.
            if (countdown >= 0) {
                validateButton.postDelayed(this, 1000);
            } else {
                countdown = 60;
            }
        }
    };

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
        // Must run before the lookups below, because they search the layout the subclass sets
        // here. A missing id yields null, and the setOnClickListener call after it then fails.
        initContentView();
        findViewById(R.id.common_send).setOnClickListener(this);
        //视图切换
        findViewById(R.id.common_glance).setOnTouchListener(this);
        // Touches on both eye views go to onTouch, one for each password field.
        findViewById(R.id.glace_confirm).setOnTouchListener(this);
        //验证码倒计时
        validateButton = (TextView) findViewById(R.id.validate);
        validateButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.phone);
        validateEdit = (EditText) findViewById(R.id.validate_edt);
        passwordEdit = (EditText) findViewById(R.id.pass_wd);
        confirmEdit = (EditText) findViewById(R.id.pass_wd_confirm);
        // Ties the phone field to the common_delete view through ClearButtonWatcher.
        new ClearButtonWatcher(phoneEdit, findViewById(R.id.common_delete));
    }

    @Override
    public void onClick(View v) {
        // Read before the switch because both buttons need it. A null Editable becomes the empty
        // string, which fails the phone pattern.
        String phone = phoneEdit.getText() == null ? "" : phoneEdit.getText().toString().trim();
        // Each failed check throws and is caught at the bottom, so one message is shown and the
        // flow stops. A RuntimeException from hideKeyboard, sendValidateCode or submit is also
        // shown as a message.
        try {
            switch (v.getId()) {
                case R.id.validate:
                    // The pattern needs exactly 11 digits with a leading 1. For example,
                    // 12345678901 passes, while 1234567890 (10 digits) or 22345678901 fails.
                    if (!phone.matches("^1[0-9][0-9]{9}$")) {
                        throw new RuntimeException("请输入手机号码");
                    } else {
                        // The keyboard is hidden only after the number passes, so the user can
                        // still correct it after a failure.
                        hideKeyboard(v);
                        sendValidateCode(phone);
                    }
                    break;
                case R.id.common_send:
                    //校验输入
                    String validate = validateEdit.getText() == null ? "" : validateEdit.getText().toString().trim();
                    String password = passwordEdit.getText() == null ? "" : passwordEdit.getText().toString().trim();
                    String confirm = confirmEdit.getText() == null ? "" : confirmEdit.getText().toString().trim();
                    // Checks run in this order and the first failure wins. With a valid phone and
                    // an empty code, only the code message appears, even if both password fields
                    // are empty too.
                    if (!phone.matches("^1[0-9][0-9]{9}$")) {
                        throw new RuntimeException("请输入手机号码");
                    } else if (TextUtils.isEmpty(validate)) {
                        throw new RuntimeException("请输入验证码");
                    } else if (TextUtils.isEmpty(password)) {
                        throw new RuntimeException("请输入密码");
                    } else if (!password.matches("^[a-zA-Z0-9]{6,20}$")) {
                        // the login screen accepts only such passwords
                        throw new RuntimeException(getString(R.string.input_correct_password));
                    } else if (!TextUtils.equals(password, confirm)) {
                        // Both sides were trimmed above, so entries that differ only by leading or
                        // trailing spaces still count as equal.
                        throw new RuntimeException("两次输入的密码不一致");
                    } else {
                        hideKeyboard(v);
                        // Reached only when every check has passed. The subclass receives the
                        // trimmed values.
                        submit(phone, validate, password);
                    }
                    break;
            }
        } catch (RuntimeException e) {
            showToast(e.getLocalizedMessage());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch event on an eye view goes to KeyboardUtil.toggleVisibility together with the
        // field that view belongs to.
        switch (v.getId()) {
            case R.id.common_glance:
                KeyboardUtil.toggleVisibility(passwordEdit, event);
                break;
            case R.id.glace_confirm:
                KeyboardUtil.toggleVisibility(confirmEdit, event);
                break;
        }
        // Returns true for every touch, so the event is consumed here and the views' own click
        // handling never runs.
        return true;
    }

    //验证码请求结果
    @Override
    public void onResult(Object result, int type, RequestTask task) {
        // Only the code-request result type is handled. Any other type is ignored.
        switch (type) {
            case VerifyCodeRequest.typeCode:
                // The countdown is posted to the button so it starts right away on the UI thread.
                showToast("短信验证码已发出，请耐心等候");
                //启动倒计时
                validateButton.post(countdownTask);
                break;
        }
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号
     */
    protected void sendValidateCode(String phone) {
        // The activity is passed in three roles. Its onResult is where a
        // VerifyCodeRequest.typeCode result arrives and starts the countdown.
        VerifyCodeRequest request = new VerifyCodeRequest(phone, this, this, this);
        request.start();
    }

    /**
     * Receives the trimmed phone, code and password only after every check in onClick has passed.
     */
    protected abstract void submit(String phone, String validate, String password);

    /**
     * Called first in initViews. It must set a layout that holds every id looked up there.
     */
    protected abstract void initContentView();
}
