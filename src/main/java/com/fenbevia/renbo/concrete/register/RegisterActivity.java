/*
 * Registration screen. The inherited verification flow hands the phone number, verification code
 * and password to submit, which sends a RegisterRequest with this activity as its loading, failure
 * and result listener. On success onResult opens the detail screen with the mobile number kept by
 * the request. The screen also turns the tail of the hint text into a link to the protocol page
 * and offers a jump back to login.
 */
package com.fenbevia.renbo.concrete.register;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.activity.FetchValidateActivity;
import com.fenbevia.renbo.concrete.base.request.RegisterRequest;
import com.fenbevia.renbo.concrete.login.LoginActivity;
import com.fenbevia.renbo.concrete.register.info.AddInfoActivity;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.util.UrlUtil;
import com.fenbevia.renbo.widget.NoUnderlineClickSpan;

/**
 * description : 注册界面
 */
@InitTitle(titleResId = R.string.register)
public class RegisterActivity extends FetchValidateActivity {

    @Override
    protected void initContentView() {
        setContentView(R.layout.register_layout);
        findViewById(R.id.login).setOnClickListener(this);
        final TextView hintView = (TextView) findViewById(R.id.common_hint);
        hintView.setMovementMethod(new LinkMovementMethod());
        // The hint must have at least 4 characters, or the span start below goes negative and
        // setSpan throws; a 20-character hint gets its link on characters 16 to 20.
        SpannableString spannableString = new SpannableString(hintView.getText());
        //提示文字的最后4个字符可点击, 打开协议页面
        spannableString.setSpan(new NoUnderlineClickSpan(R.color.main_color) {
            @Override
            public void onClick(View widget) {
                startActivity(BaseWebActivity.createIntent(RegisterActivity.this, UrlUtil.resolveUrlOrFile("/h5/protocol/protocol.html")));
            }
        }, hintView.getText().length() - 4, hintView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // CLEAR_TOP closes the screens above an existing login screen, this one included,
                // instead of stacking a second login screen.
                startActivity(new Intent(v.getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            default:
                super.onClick(v);
        }

    }

    @Override
    protected void submit(String phoneNum, String verifyCode, String password) {
        // The request takes the password before the verification code, the reverse of submit's
        // parameter order.
        new RegisterRequest(phoneNum, password, verifyCode, this, this, this).start();
    }

    @Override
    public void onResult(Object data, int tag, RequestTask task) {
        switch (tag) {
            case RegisterRequest.TYPE:
                showToast("注册成功");
                startActivity(AddInfoActivity.createIntent(this, ((RegisterRequest) task).getMobile()));
                break;
            default:
                super.onResult(data, tag, task);
                break;
        }
    }
}
