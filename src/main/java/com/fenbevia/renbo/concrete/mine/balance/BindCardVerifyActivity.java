/*
 * First step of binding a bank card: the user enters a phone number, requests a verification code,
 * types it in and must accept the user agreement before going on. The code button is locked by a
 * countdown that the Runnable reposts once a second on the button's handler. The countdown starts
 * only when VerificationCodeRequest reports a result. The next button sends phone and code in a
 * BankCardParcel to BindBankNextActivity for result, and an OK result from it is forwarded to this
 * activity's caller with its data.
 */
package com.fenbevia.renbo.concrete.mine.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.BankCardParcel;
import com.fenbevia.renbo.concrete.base.request.VerificationCodeRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.UrlUtil;
import com.fenbevia.renbo.widget.NoUnderlineClickSpan;

import java.util.Locale;

@InitTitle(titleResId = R.string.mine_hint57)
public class BindCardVerifyActivity extends LoadingActivity implements View.OnClickListener, ResultListener2<Object> {

    private EditText phoneText;
    private TextView sendCodeText;
    private EditText validateEdit;
    private View nextButton;
    private TextView protocolText;

    /**
     * Seconds left on the resend countdown. It starts at 30 and is set to 60 when a countdown
     * ends, so later countdowns run from 60.
     */
    private int countdownSeconds = 30;
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Once the activity is finishing, the loop stops without posting another run.
            if (isFinishing()) return;

            // Traced from 30: the runs at 30 down to 1 keep the button disabled and show the
            // seconds. The run at 0 enables it with the plain label, drops the count to -1, stops
            // reposting and resets the count.
            boolean counting = countdownSeconds > 0;
            sendCodeText.setEnabled(!counting);
            sendCodeText.setText(sendCodeText.isEnabled() ? "重新获取" : String.format(Locale.CHINA, "重新获取(%1$d 秒)", countdownSeconds));

            --countdownSeconds;
            if (countdownSeconds >= 0) {
                sendCodeText.postDelayed(this, 1000);
            } else {
                countdownSeconds = 60;
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.bind_card_verify_layout);

        phoneText = (EditText) findViewById(R.id.phone);
        validateEdit = (EditText) findViewById(R.id.validate_edt);

        sendCodeText = (TextView) findViewById(R.id.validate);
        sendCodeText.setOnClickListener(this);

        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        protocolText = (TextView) findViewById(R.id.user_protocol);
        protocolText.setOnClickListener(this);
        // LinkMovementMethod lets the ClickableSpan inside the agreement text receive taps.
        protocolText.setMovementMethod(new LinkMovementMethod());
        // Each performClick runs onClick for user_protocol, which flips the selection and the next
        // button's enabled state.
        protocolText.performClick();

        // Builds the agreement text so that only the bracketed title carries the clickable span,
        // from start to the end of the builder.
        SpannableStringBuilder sb = new SpannableStringBuilder("同意");
        int start = sb.length();
        sb.append("《用户协议》");
        ClickableSpan span = new NoUnderlineClickSpan(R.color.common_blue_color) {
            @Override
            public void onClick(View widget) {
                Intent intent = BaseWebActivity.createIntent(BindCardVerifyActivity.this,
                        UrlUtil.resolveUrlOrFile("/h5/protocol/protocol.html"));
                startActivity(intent);
            }
        };
        sb.setSpan(span, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(sb);

        // This second flip means that after both calls the text is unselected and the next button
        // disabled until the user taps the agreement.
        protocolText.performClick();

    }

    @Override
    public void onClick(View view) {
        // The phone number is read before the switch because both the next and the send-code
        // branches use it.
        String phone = phoneText.getText() == null ? "" : phoneText.getText().toString().trim();
        switch (view.getId()) {
            case R.id.next:
                String validate = validateEdit.getText() == null ? "" : validateEdit.getText().toString().trim();
                // Checks run in the order phone, code, agreement, and only the first failure is
                // reported.
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.require_phone_number);
                } else if (TextUtils.isEmpty(validate)) {
                    showToast(R.string.input_validate_code);
                } else if (!protocolText.isSelected()) {
                    showToast("同意用户协议才可以进行下一步");
                } else {

                    Intent intent = BindBankNextActivity.newIntent(this, new BankCardParcel(phone, validate));
                    // Request code 0 is matched in onActivityResult to forward a successful bind.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.validate:
                // The phone is sent as entered, even when empty; the countdown does not start here
                // but only in onResult.
                VerificationCodeRequest request = new VerificationCodeRequest(phone, this, this, this);
                request.startRequest();

                break;
            case R.id.user_protocol:

                // The selected state stands for acceptance, and it also decides whether the next
                // button is enabled.
                view.setSelected(!view.isSelected());
                nextButton.setEnabled(view.isSelected());

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (Activity.RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResult(Object result, int reqId, RequestTask fut) {
        switch (reqId) {
            case VerificationCodeRequest.REQUEST_ID:
                showToast("发送成功，请注意查收");
                // The countdown starts only after the code request succeeds. A second success goes
                // on with the running countdown rather than posting another one.
                sendCodeText.removeCallbacks(countdownTask);
                sendCodeText.post(countdownTask);
                break;
        }
    }
}
