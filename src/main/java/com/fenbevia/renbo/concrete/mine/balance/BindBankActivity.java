/*
 * Screen marked @Deprecated that collects a name, an ID number and a bank card number. The ID and
 * card fields are capped at 18 and 20 characters. The next button checks the three fields in that
 * order and shows a toast for the first empty one. An OK result for request code 0 is passed back
 * to this screen's caller with its data before it closes.
 */
package com.fenbevia.renbo.concrete.mine.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseToolbarActivity;
import com.fenbevia.renbo.annotation.InitTitle;

@Deprecated
@InitTitle(titleResId = R.string.mine_hint66)
public class BindBankActivity extends BaseToolbarActivity implements View.OnClickListener {

    private TextView nameText;
    private TextView idText;
    private TextView cardText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.bind_bank_card_layout);

        findViewById(R.id.next).setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.name);

        idText = (TextView) findViewById(R.id.id_edt);
        // setFilters replaces any filters already on the field with a single cap of 18 characters.
        idText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        cardText = (TextView) findViewById(R.id.common_bank_card);
        cardText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // Each field is read as trimmed text, and a null text becomes an empty string, so
                // input made only of spaces counts as empty.
                String name = nameText.getText() == null ? "" : nameText.getText().toString().trim();
                String id = idText.getText() == null ? "" : idText.getText().toString().trim();
                String card = cardText.getText() == null ? "" : cardText.getText().toString().trim();

                // Only one toast is shown per tap: the first empty field in the order name, ID,
                // card.
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.mine_hint64);
                } else if (TextUtils.isEmpty(id)) {
                    showToast(R.string.mine_hint63);
                } else if (TextUtils.isEmpty(card)) {
                    showToast(R.string.mine_hint69);

                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 0:
                // Any other result code leaves this screen open.
                if (Activity.RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                break;
        }

    }
}
