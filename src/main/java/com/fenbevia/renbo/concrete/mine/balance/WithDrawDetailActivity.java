/*
 * Shows the state of one withdrawal application. The number passed in the intent is sent with a
 * WithdrawRequest, and the WithdrawRecord that arrives in onResult fills the status, hint, bank,
 * card and amount views. Without a number, the screen closes and no request is sent.
 */
package com.fenbevia.renbo.concrete.mine.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.WithdrawRecord;
import com.fenbevia.renbo.concrete.base.request.WithdrawRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

/**
 * 提现申请详情
 */
@InitTitle(titleResId = R.string.mine_hint100)
public class WithDrawDetailActivity extends LoadingActivity implements ResultListener2<WithdrawRecord> {

    /**
     * These views are found in initViews and written only in onResult, so onResult relies on
     * initViews having run first.
     */
    private TextView statusText;
    private TextView hintText;
    private TextView bankText;
    private TextView bankCardText;
    private TextView amountText;

    /**
     * The number goes under the "number" extra, which initViews reads back.
     */
    public static Intent newIntent(Context context, String number) {
        final Intent it = new Intent(context, WithDrawDetailActivity.class);
        it.putExtra("number", number);
        return it;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.withdraw_detail_layout);

        statusText = (TextView) findViewById(R.id.status_id);
        hintText = (TextView) findViewById(R.id.common_hint);
        bankText = (TextView) findViewById(R.id.common_bank);
        bankCardText = (TextView) findViewById(R.id.common_bank_card);
        amountText = (TextView) findViewById(R.id.count);

        // A missing or empty number finishes the activity. finish() does not return from
        // initViews, so the else branch is what keeps the request from being sent.
        final String number = getIntent().getStringExtra("number");
        if (TextUtils.isEmpty(number)) {
            finish();
        } else {
            // The activity itself is passed to the request three times, and its onResult receives
            // the WithdrawRecord.
            new WithdrawRequest(number, this, this, this).sendRequest();
        }
    }

    @Override
    public void onResult(WithdrawRecord result, int reqCode, RequestTask request) {
        // A status outside the four cases below leaves both the status text and the hint text
        // empty.
        String status = "";
        String hint = "";
        switch (result.getStatus()) {
            case APPLY:
                status = "审核中";
                hint = "请耐心等待客服人员审核";
                break;
            case APPROVAL:
                status = "处理中";
                hint = "银行处理中，请耐心等待";
                break;
            case FINISH:
                status = "已到账";
                hint = "请在银行账号中查收，祝您生活愉快";
                break;
            case REJECT:
                status = "已拒绝";
                hint = "如有疑问，可咨询客服020-00000000";
                break;
        }
        statusText.setText(status);
        hintText.setText(hint);
        // A null bank name, account or amount is shown as empty text instead of being passed to
        // setText as null.
        bankText.setText(result.getBankName() == null ? "" : result.getBankName());
        bankCardText.setText(result.getAccount() == null ? "" : result.getAccount());
        amountText.setText(result.getAmount() == null ? "" : result.getAmount());
    }
}
