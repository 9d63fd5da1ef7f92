/*
 * The login screen. It prefills phone and password from the launch intent, or from the saved user
 * session if no phone was passed. On login it checks both fields against fixed patterns before
 * sending a LoginRequest. A successful result moves to the status screen for the returned status
 * and mobile number, then closes this activity. Register and forgot-password buttons open their
 * own screens. Touches on the glance view go to KeyboardUtil for the password field.
 */
package com.fenbevia.renbo.concrete.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.LoginInfo;
import com.fenbevia.renbo.concrete.base.request.LoginRequest;
import com.fenbevia.renbo.concrete.register.RegisterActivity;
import com.fenbevia.renbo.util2.ClearButtonWatcher;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.preferences.AccountPreferences;
import com.fenbevia.renbo.util.AppHelper;
import com.fenbevia.renbo.util.KeyboardUtil;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.util.regex.Pattern;

@InitTitle(titleResId = R.string.login)
public class LoginActivity extends LoadingActivity implements View.OnClickListener, View.OnTouchListener, ResultListener2<Object> {

    private EditText phoneInput, passwordInput;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.login_layout);

        phoneInput = findViewById(R.id.phone);
        passwordInput = findViewById(R.id.pass_wd);

        findViewById(R.id.common_glance).setOnTouchListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.find_psw_id).setOnClickListener(this);

        // Ties the delete button to the phone field. The watcher is not kept in a field.
        new ClearButtonWatcher(phoneInput, findViewById(R.id.common_delete));

        final Intent intent = getIntent();
        phoneInput.setText(intent.getStringExtra("phone") == null ? "" : intent.getStringExtra("phone"));
        // A passed password is used only when a phone number was also passed. A password with no
        // phone gives an empty field.
        passwordInput.setText(TextUtils.isEmpty(phoneInput.getText()) || intent.getStringExtra("password") == null ? "" : intent.getStringExtra("password"));

        // 避免首次登录页面初始化空白
        if (TextUtils.isEmpty(phoneInput.getText())) {
            // The fallback fills both fields from the stored session. The stored password is run
            // through EncryptTool.decrypt before it is shown.
            final AccountPreferences account = getApp().getUserSession();
            phoneInput.setText(account.getAccount());
            passwordInput.setText(EncryptTool.decrypt(account.getPassword()));
        }

        // Puts the cursor after the prefilled number. For example, an 11-digit number puts the
        // caret at 11.
        phoneInput.setSelection(phoneInput.getText() == null ? 0 : phoneInput.getText().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login: {
                // 检查手机号
                final String phoneNum = phoneInput.getText() == null ? "" : phoneInput.getText().toString().trim();
                // Accepts exactly 11 digits starting with 1, so "13800000000" passes. Both
                // "1380000000" (10 digits) and "23800000000" fail with a shake and a toast.
                if (!Pattern.matches("^1[0-9][0-9]{9}$", phoneNum)) {
                    phoneInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                    phoneInput.requestFocus();

                    showToast(getString(R.string.wrong_phone_num_input));
                    // Leaves the switch without checking the password, so only one field is
                    // flagged at a time.
                    break;
                }

                // 检查密码
                final String password = passwordInput.getText() == null ? "" : passwordInput.getText().toString().trim();
                // After trimming, 6 to 20 ASCII letters or digits. "abc123" passes, while "abc12"
                // (too short) and "abc 123!" (space and symbol) fail.
                if (!Pattern.matches("^[a-zA-Z0-9]{6,20}$", password)) {
                    passwordInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                    passwordInput.requestFocus();

                    showToast(getString(R.string.input_correct_password));
                    break;
                }

                // 登陆
                hideKeyboard(view);

                // Sends the trimmed values that were checked. Its result comes back to onResult as
                // LoginRequest.REQUEST_CODE.
                final LoginRequest request = new LoginRequest(phoneNum, password, this, this, this);
                request.start();
            }
            break;

            case R.id.register: {
                startActivity(new Intent(view.getContext(), RegisterActivity.class));
            }
            break;

            case R.id.find_psw_id: {
                startActivity(new Intent(view.getContext(), FindPswActivity.class));
            }
            break;

            default:
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.common_glance:
                // KeyboardUtil gets the raw touch event for the password field, so it can react to
                // press and release as separate events.
                KeyboardUtil.toggleVisibility(passwordInput, event);
                break;
            default:
        }

        // Returning true consumes every touch on the glance view, so it gets no normal click
        // handling.
        return true;
    }

    @Override
    public void onResult(final Object result, int taskId, RequestTask task) {
        switch (taskId) {
            case LoginRequest.REQUEST_CODE: {
                // The task is cast back to LoginRequest to read the mobile number it was created
                // with, instead of reading the input field again.
                final LoginRequest loginRequest = (LoginRequest) task;
                AppHelper.startStatusActivity(this, ((LoginInfo) result).getStatus(), loginRequest.getMobile());
                // Finished after starting the next screen, so Back does not return to login.
                finish();
            }
            break;
        }
    }
}
