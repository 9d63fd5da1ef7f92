/*
 * Confirms a points exchange. It shows the points count from the "count" extra together with its
 * value from AppHelper.fenToYuan, and the done button returns to the points screen.
 */
package com.fenbevia.renbo.concrete.mine.bonus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseToolbarActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.util.AppHelper;

import java.util.Locale;

/**
 * 兑换成功
 */
@InitTitle(titleResId = R.string.mine_hint3)
public class ExchangeDoneActivity extends BaseToolbarActivity implements View.OnClickListener {

    public static Intent newIntent(Context context, int points) {
        final Intent it = new Intent(context, ExchangeDoneActivity.class);
        it.putExtra("count", points);
        return it;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Read before setContentView. It defaults to 0 when the extra is absent.
        final int points = getIntent().getIntExtra("count", 0);
        setContentView(R.layout.exchange_done_layout);

        findViewById(R.id.common_done).setOnClickListener(this);
        TextView countText = (TextView) findViewById(R.id.count);
        countText.setText(String.format(Locale.CHINA, "已消费%1$d积分兑换¥%2$d\n请在“我的余额”中查收",
                points, AppHelper.fenToYuan(points)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_done:
                setResult(RESULT_OK);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                // BonusMainActivity in the task, ExchangeActivity among them. BonusMainActivity's
                // onResume then resends ScoreInfo, so the balance is refreshed.
                startActivity(new Intent(this, BonusMainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // This also ends the screen in the case where no earlier BonusMainActivity existed
                // to clear up to.
                finish();
                break;
        }
    }
}
