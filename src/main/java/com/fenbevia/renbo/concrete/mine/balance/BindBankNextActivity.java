/*
 * Second step of binding a bank card. It receives a BankCardParcel built from the phone and code
 * of the previous step, lets the user pick a bank and enter name, ID card and card number, and
 * sends them together as one BankCardRequest. The bank chosen in the BanksFragments dialog comes
 * back through onBankPicked and is kept as a tag on the bank text, which the done handler reads.
 * When the request reports its result, this activity finishes with RESULT_OK, which
 * BindCardVerifyActivity forwards to its own caller.
 */
package com.fenbevia.renbo.concrete.mine.balance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.BankBindParams;
import com.fenbevia.renbo.concrete.base.bean.BankCardParcel;
import com.fenbevia.renbo.concrete.base.bean.NamedItem;
import com.fenbevia.renbo.concrete.base.request.BankCardRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

@InitTitle(titleResId = R.string.mine_hint66)
public class BindBankNextActivity extends LoadingActivity implements View.OnClickListener, BanksFragments.BankPickListener,
        ResultListener2<Object> {

    /**
     * The extra key is the class name, so newIntent and initViews always agree on it.
     */
    public static final String EXTRA_BANK_CARD_PARCEL = BindBankNextActivity.class.getName();

    /**
     * Read once in initViews; it is required, and without it the screen closes before any layout
     * is set.
     */
    private BankCardParcel bankCardParcel;

    private TextView bankText;
    private TextView nameText;
    private TextView idCardText;
    private TextView bankCardText;

    /**
     * Puts the parcel under EXTRA_BANK_CARD_PARCEL, the same key initViews reads it back from.
     */
    public static Intent newIntent(Context context, BankCardParcel bankCardParcel) {
        Intent intent = new Intent(context, BindBankNextActivity.class);
        intent.putExtra(EXTRA_BANK_CARD_PARCEL, bankCardParcel);

        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        bankCardParcel = getIntent().getParcelableExtra(EXTRA_BANK_CARD_PARCEL);
        if (bankCardParcel == null) {
            // Finishing here skips setContentView, so none of the view fields are assigned for
            // this instance.
            finish();
        } else {
            setContentView(R.layout.bind_bank_card_layout2);

            findViewById(R.id.common_done).setOnClickListener(this);

            bankText = (TextView) findViewById(R.id.common_bank);
            bankText.setOnClickListener(this);

            nameText = (TextView) findViewById(R.id.name);
            // The name field is filled with the name from the user session and can still be
            // edited.
            nameText.setText(getApp().getUserSession().getName());
            nameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

            idCardText = (TextView) findViewById(R.id.common_id_card);

            bankCardText = (TextView) findViewById(R.id.common_bank_card);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_bank:
                // With this activity as host, BanksFragments picks it up in onAttach as its
                // BankPickListener.
                new BanksFragments().show(getSupportFragmentManager(), null);
                break;
            case R.id.common_done:
                String name = nameText.getText() == null ? "" : nameText.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.mine_hint113);
                    break;
                }

                // Only onBankPicked sets this tag, so a null here means no bank has been chosen
                // yet.
                NamedItem bank = (NamedItem) bankText.getTag(R.id.common_data);
                if (bank == null) {
                    showToast(R.string.mine_hint74);
                    break;
                }


                String idCard = idCardText.getText() == null ? "" : idCardText.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    showToast(R.string.mine_hint63);
                    break;
                }

                String bankCard = bankCardText.getText() == null ? "" : bankCardText.getText().toString().trim();
                if (TextUtils.isEmpty(bankCard)) {
                    showToast(R.string.mine_hint69);
                    break;
                }

                // The keyboard is hidden only after all four checks pass, just before the request
                // is sent.
                hideKeyboard(view);

                BankCardRequest bankCardRequest = new BankCardRequest(
                        new BankBindParams(bankCardParcel, bank, name, idCard, bankCard), this, this, this);
                bankCardRequest.startRequest();
                break;
        }

    }

    @Override
    public void onBankPicked(NamedItem namedItem) {
        // A null bank name shows as empty text, and the whole item is kept as a tag for the check
        // on done.
        bankText.setText(namedItem.getName() == null ? "" : namedItem.getName());
        bankText.setTag(R.id.common_data, namedItem);
    }

    @Override
    public void onResult(Object result, int reqId, RequestTask fut) {
        switch (reqId) {
            case BankCardRequest.TYPE:
                // No data is attached; the caller only learns that binding succeeded.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }
}
