/*
 * Takes a withdrawal request. On start it fetches the bank cards and preselects the first one, the
 * user may open BankChoiceFragment to pick another, and the button sends a WithdrawApplyRequest
 * for the typed whole-yuan amount converted with AppHelper.yuanToFen. The chosen card is kept as a
 * tag on bankCardText, and onClick, onBankCardSelected and onResult all read or write that one
 * tag. A successful application opens WithDrawDoneActivity with the request's money and finishes
 * this screen.
 */
package com.fenbevia.renbo.concrete.mine.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.BankCard;
import com.fenbevia.renbo.concrete.base.request.BankCardList;
import com.fenbevia.renbo.concrete.base.request.WithdrawApplyRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.AppHelper;

import java.util.List;
import java.util.Locale;

/**
 * 提现
 */
@InitTitle(titleResId = R.string.mine_hint52)
public class WithdrawActivity extends LoadingActivity
        implements View.OnClickListener, BankChoiceFragment.BankCardListener, ResultListener2<Object> {

    /**
     * Taken from the "count" extra and divided by 100 in onClick to compare against yuan. When the
     * extra is absent it is 0, which lets any accepted amount through.
     */
    private int minAmount;
    private TextView bankCardText;
    private TextView hintText;
    private EditText amountEdit;

    public static Intent newIntent(Context context, int minAmount) {
        final Intent it = new Intent(context, WithdrawActivity.class);
        it.putExtra("count", minAmount);
        return it;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        minAmount = getIntent().getIntExtra("count", 0);
        setContentView(R.layout.withdraw_layout);

        findViewById(R.id.common_withdraw).setOnClickListener(this);
        bankCardText = (TextView) findViewById(R.id.common_bank_card);
        bankCardText.setOnClickListener(this);
        hintText = (TextView) findViewById(R.id.common_hint);

        amountEdit = (EditText) findViewById(R.id.common_edit_text_view);
        // The card list arrives in onResult under BankCardList.REQUEST_ID. Until then no card is
        // tagged, so the withdraw button only shows the choose-a-card toast.
        new BankCardList(this).sendRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_withdraw:
                // The card used is the one in the tag set by onBankCardSelected, not whatever the
                // visible text says.
                final BankCard bankCard = (BankCard) bankCardText.getTag(R.id.common_data);
                if (bankCard == null) {
                    showToast("请选择银行卡");
                    break;
                }
                // A null Editable is treated as "0", which passes the pattern below and then meets
                // the minimum check.
                String amountString = amountEdit.getText() == null ? "0" : amountEdit.getText().toString();
                // Only whole numbers of yuan that an int holds pass; empty, decimal, signed or longer
                // input makes the button do nothing at all.
                if (amountString.matches("\\d{1,9}")) {
                    int amount = Integer.parseInt(amountString);
                    // For example, minAmount 1050 gives min 10.5. Typing 10 fails and shows
                    // "提额最低10.50元", while typing 11 goes on to the request.
                    double min = (double) minAmount / 100;
                    if (amount < min) {
                        showToast(String.format(Locale.CHINA, "提额最低%.2f元", min));
                        break;
                    }
                    hideKeyboard(v);
                    // The request carries the card id and the converted amount. Its success is
                    // handled in onResult under WithdrawApplyRequest.TYPE.
                    new WithdrawApplyRequest(bankCard.getId(), AppHelper.yuanToFen(amount), this, this, this).sendRequest();
                }
                break;
            case R.id.common_bank_card:
                // The fragment is shown without arguments. onBankCardSelected, the
                // BankCardListener method this activity implements, is where a chosen card is
                // applied.
                new BankChoiceFragment().show(getSupportFragmentManager(), null);
                break;

        }
    }

    @Override
    public void onBankCardSelected(BankCard card) {
        // A null card clears both texts and the tag, so the withdraw button asks for a card again.
        bankCardText.setText(card == null ? "" : String.format(Locale.CHINA, "%1$s(%2$s)",
                card.getBankName(), card.getCardNumber()));
        bankCardText.setTag(R.id.common_data, card);
        hintText.setText(card == null ? "" : String.format(Locale.CHINA, "提现到%s，手续费率%s",
                card.getBankName(), card.getFeeRate()));
    }

    @Override
    public void onResult(Object result, int reqCode, RequestTask request) {
        // Results that arrive once the activity is finishing are ignored.
        if (!isFinishing()) {
            switch (reqCode) {
                case BankCardList.REQUEST_ID:
                    // The cast is unchecked: the result is taken to be a list of cards. A null or
                    // empty list selects no card.
                    List<BankCard> cards = (List<BankCard>) result;
                    BankCard bankCard = cards == null || cards.isEmpty() ? null : cards.get(0);
                    onBankCardSelected(bankCard);
                    break;
                case WithdrawApplyRequest.TYPE:
                    // The card is read from the tag again at this point. If the card was changed
                    // while the request was running, the done screen shows the new card.
                    BankCard card = (BankCard) bankCardText.getTag(R.id.common_data);
                    if (card != null) {
                        startActivity(WithDrawDoneActivity.newIntent(this, card,
                                ((WithdrawApplyRequest) request).getMoney()));
                        finish();
                    }
                    break;
            }
        }
    }
}
