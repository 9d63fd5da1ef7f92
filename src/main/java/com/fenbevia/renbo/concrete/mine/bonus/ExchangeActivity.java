/*
 * Exchanges points for balance. Each edit of the points field is parsed in afterTextChanged, which
 * shows the converted yuan and tags amountText with the parsed points. The exchange button reads
 * that tag, builds a ScoreExchangeRequest, and sends it only when the request's score reaches the
 * minimum from the "min" extra. A successful result opens ExchangeDoneActivity, and this screen
 * stays open beneath it.
 */
package com.fenbevia.renbo.concrete.mine.bonus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.request.ScoreExchangeRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.AppHelper;

import java.util.Locale;

/**
 * 积分页面兑换
 */
@InitTitle(titleResId = R.string.mine_hint99)
public class ExchangeActivity extends LoadingActivity implements TextWatcher, View.OnClickListener, ResultListener2<Object> {

    private EditText pointsEdit;
    private TextView amountText;

    /**
     * Read from the "min" extra, 0 when absent. It is also shown in the hint through
     * R.string.mine_hint47.
     */
    private int minPoints;

    public static Intent newIntent(Context context, int minPoints) {
        final Intent it = new Intent(context, ExchangeActivity.class);
        it.putExtra("min", minPoints);
        return it;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        minPoints = getIntent().getIntExtra("min", 0);
        setContentView(R.layout.exchange_layout);

        findViewById(R.id.common_exchange).setOnClickListener(this);
        TextView hintText = (TextView) findViewById(R.id.common_hint);
        hintText.setText(getString(R.string.mine_hint47, minPoints));
        pointsEdit = (EditText) findViewById(R.id.common_edit_text_view);
        pointsEdit.addTextChangedListener(this);
        amountText = (TextView) findViewById(R.id.count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_exchange:
                Object tag = amountText.getTag(R.id.common_data);
                // Before the first edit there is no tag, so the tap does nothing.
                if (tag instanceof Integer) {
                    hideKeyboard(v);
                    ScoreExchangeRequest request = new ScoreExchangeRequest((Integer) tag, this, this, this);
                    // The request is built before this check and is simply not sent when the score
                    // is too low. For example, with minPoints 500 and 300 typed, the toast shows
                    // "最低兑换积分500".
                    if (request.getScore() < minPoints) {
                        showToast("最低兑换积分" + minPoints);
                        break;
                    }
                    request.sendRequest();
                }
                break;
        }
    }

    @Override
    public void onResult(Object result, int reqCode, RequestTask request) {
        switch (reqCode) {
            case ScoreExchangeRequest.TYPE:
                // The done screen gets the points that the whole yuan sent stand for, not the current
                // text of the field.
                startActivity(ExchangeDoneActivity.newIntent(this, AppHelper.yuanToFen(AppHelper.fenToYuan(((ScoreExchangeRequest) request).getScore()))));
                break;
        }
    }

    /**
     * Required by TextWatcher; all work happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty or non-digit text, or more digits than an int holds, counts as 0 points, so the tag
        // always holds an Integer after any edit.
        int points = 0;
        String string = s.toString();
        if (string.matches("\\d{1,9}")) {
            points = Integer.parseInt(string);
        }
        // The value shown is the int that AppHelper.fenToYuan returns for the points, printed
        // after "¥ ".
        amountText.setText(String.format(Locale.CHINA, "¥ %d", AppHelper.fenToYuan(points)));
        amountText.setTag(R.id.common_data, points);
    }
}
