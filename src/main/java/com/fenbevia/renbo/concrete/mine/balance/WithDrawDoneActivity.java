/*
 * Confirms a submitted withdrawal. The card and amount passed through newIntent are shown, and the
 * done button returns RESULT_OK and closes the screen.
 */
package com.fenbevia.renbo.concrete.mine.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseToolbarActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.BankCard;
import com.fenbevia.renbo.util.AppHelper;

import java.util.Locale;

/**
 * 提现成功
 */
@InitTitle(titleResId = R.string.mine_hint52)
public class WithDrawDoneActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Key for the BankCard parcelable, which initViews reads back with getParcelableExtra.
     */
    public static final String EXTRA_BANK_CARD = "bank_card";

    /**
     * The amount is stored as an int under "count"; WithdrawActivity passes
     * WithdrawApplyRequest.getMoney() here.
     */
    public static Intent newIntent(Context context, BankCard card, int amount) {
        final Intent it = new Intent(context, WithDrawDoneActivity.class);
        it.putExtra(EXTRA_BANK_CARD, card);
        it.putExtra("count", amount);
        return it;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.withdraw_done_layout);
        findViewById(R.id.common_done).setOnClickListener(this);
        final BankCard bankCard = getIntent().getParcelableExtra(EXTRA_BANK_CARD);
        // Without a card, the amount is never read and both views keep the layout's own text.
        if (bankCard != null) {
            // The card line is the bank name followed by the card number in parentheses. The
            // amount goes through AppHelper.fenToYuanDecimal and is printed after a ¥ sign with
            // two decimals. A missing "count" extra gives 0.
            int amount = getIntent().getIntExtra("count", 0);
            ((TextView) findViewById(R.id.common_bank_card)).setText(String.format(Locale.CHINA, "%1$s(%2$s)", bankCard.getBankName(), bankCard.getCardNumber()));
            ((TextView) findViewById(R.id.count)).setText(String.format(Locale.CHINA, "¥%.2f", AppHelper.fenToYuanDecimal(amount)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_done:
                // RESULT_OK only reaches a caller that started this screen for a result.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
