/*
 * Shows the user's points. The balance comes from a ScoreInfo request that is resent on every
 * onResume, and a BonusAdapter built over a ScoreDetail fills the list. The WithdrawLimit returned
 * by ScoreInfo is kept as a tag on bonusText, and the exchange button reads that tag to start
 * ExchangeActivity with the limit's minimum. The right title button opens the points rules web
 * page.
 */
package com.fenbevia.renbo.concrete.mine.bonus;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.adapter.BonusAdapter;
import com.fenbevia.renbo.concrete.base.bean.WithdrawLimit;
import com.fenbevia.renbo.concrete.base.request.ScoreDetail;
import com.fenbevia.renbo.concrete.base.request.ScoreInfo;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.UrlUtil;

/**
 * 我的积分
 */
@InitTitle(titleResId = R.string.mine_hint4, rightTextResId = R.string.mine_hint98)
public class BonusMainActivity extends LoadingActivity implements View.OnClickListener, ResultListener2<Object> {

    /**
     * Created in initViews and sent from onResume, so it must be set before the first onResume.
     */
    private ScoreInfo bonusRequest;

    private TextView bonusText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.bonus_main_layout);

        findViewById(R.id.common_exchange).setOnClickListener(this);
        bonusText = (TextView) findViewById(R.id.common_bonus);
        RecyclerView rv = (RecyclerView) findViewById(R.id.recycle_view);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, list updates appear without change animations.
        rv.setItemAnimator(null);
        BonusAdapter adapter = new BonusAdapter(this, new ScoreDetail());
        rv.setAdapter(adapter);
        bonusRequest = new ScoreInfo(this);
        adapter.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bonusRequest.sendRequest();//可能从兑换返回显示，需要更新
    }

    @Override
    protected void onRightClick(View v) {
        // The rules page path is resolved by UrlUtil.resolveUrlOrFile and opened in
        // BaseWebActivity.
        startActivity(BaseWebActivity.createIntent(this, UrlUtil.resolveUrlOrFile("/h5/score-rule/score-rule.html")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_exchange:
                // The tag is null until the first ScoreInfo result arrives, so an early tap does
                // nothing.
                WithdrawLimit limit = (WithdrawLimit) bonusText.getTag(R.id.common_data);
                if (limit != null) {
                    startActivity(ExchangeActivity.newIntent(v.getContext(), limit.getMinAmount()));
                }
                break;
        }
    }

    @Override
    public void onResult(Object result, int reqCode, RequestTask request) {
        switch (reqCode) {
            case ScoreInfo.REQUEST_ID:
                WithdrawLimit limit = (WithdrawLimit) result;
                // The text shows getAmount(). The whole object is tagged so that onClick can pass
                // on its minimum.
                bonusText.setText(String.valueOf(limit.getAmount()));
                bonusText.setTag(R.id.common_data, limit);
                break;
        }
    }
}
