/*
 * Shows the user's balance and a list of bill records, and starts the withdraw flow. Each onResume
 * reloads the balance through MoneyInfo and refreshes the adapter. onResult stores the loaded
 * BalanceInfo as a tag on the balance text, and openWithdraw later reads its minimum amount from
 * there. Tapping withdraw first asks for the default bank card list. With no card the user goes
 * through BindCardVerifyActivity, and only an OK result from it continues to WithdrawActivity;
 * with a card the withdraw screen opens at once.
 */
package com.fenbevia.renbo.concrete.mine.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.adapter.BalanceAdapter;
import com.fenbevia.renbo.concrete.base.bean.BalanceInfo;
import com.fenbevia.renbo.concrete.base.bean.BankCard;
import com.fenbevia.renbo.concrete.base.bean.ScoreRecord;
import com.fenbevia.renbo.concrete.base.request.DefaultBankCardList;
import com.fenbevia.renbo.concrete.base.request.MoneyBill;
import com.fenbevia.renbo.concrete.base.request.MoneyInfo;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.AppHelper;

import java.util.List;
import java.util.Locale;

@InitTitle(titleResId = R.string.mine_hint3)
public class BalanceMainActivity extends LoadingActivity implements View.OnClickListener,
        BaseRecycleAdapter.ItemClickListener<ScoreRecord>, ResultListener2<Object> {

    /**
     * Request code for the card-binding screen; onActivityResult matches on it to continue into
     * withdrawal.
     */
    public static final int REQUEST_BIND_CARD = 103;
    /**
     * Created in initViews and restarted on every onResume; its results are handled in onResult
     * under MoneyInfo.REQUEST_ID.
     */
    private MoneyInfo balanceLoader;

    private BalanceAdapter adapter;
    private TextView bonusText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.balance_main_layout);

        View view = findViewById(R.id.common_withdraw);
        view.setOnClickListener(this);

        bonusText = (TextView) findViewById(R.id.common_bonus);


        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recycle_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(null);

        // The adapter loads its rows through MoneyBill, and item taps come back to onItemClick
        // with the tapped record.
        adapter = new BalanceAdapter(this, new MoneyBill());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        balanceLoader = new MoneyInfo(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here, not only in initViews, refreshes the balance and bills each time the
        // screen comes back, such as after a withdrawal or a detail screen.
        balanceLoader.startRequest();
        adapter.refresh();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_withdraw:
                DefaultBankCardList bankCardList = new DefaultBankCardList(this, this, this);
                bankCardList.startRequest();
                break;
        }
    }

    @Override
    public void onResult(Object result, int reqId, RequestTask fut) {
        // Results can arrive after the activity has started finishing; returning early keeps them
        // off the views of a closing screen.
        if (isFinishing()) return;

        switch (reqId) {
            case MoneyInfo.REQUEST_ID:
                BalanceInfo balanceInfo = (BalanceInfo) result;
                // Formats the converted balance with two decimals, so a value of 12.5 shows as "¥
                // 12.50".
                bonusText.setText(String.format(Locale.CHINA, "¥ %.2f", AppHelper.fenToYuanDecimal(balanceInfo.getBalance())));
                // openWithdraw reads this BalanceInfo back from the tag; until the first load
                // completes the tag is null.
                bonusText.setTag(R.id.common_data, balanceInfo);

                break;
            case DefaultBankCardList.REQUEST_ID:
                List<BankCard> bankCardList = (List<BankCard>) result;
                // A null result is handled like an empty list: the user has no card yet and must
                // bind one first.
                if (bankCardList == null || bankCardList.isEmpty()) {
                    startActivityForResult(new Intent(this, BindCardVerifyActivity.class), REQUEST_BIND_CARD);
                } else {
                    openWithdraw();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed binding leaves the user on this screen without opening the
        // withdraw screen.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REQUEST_BIND_CARD:
                openWithdraw();
                break;
        }
    }

    @Override
    public void onItemClick(ScoreRecord record) {
        startActivity(WithDrawDetailActivity.newIntent(this, record.getOrderNo()));
    }

    private void openWithdraw() {
        // If the balance has not loaded yet the tag is null and the tap does nothing; otherwise
        // the minimum amount from the last load is passed on.
        BalanceInfo balanceInfo = (BalanceInfo) bonusText.getTag(R.id.common_data);
        if (balanceInfo != null) {
            startActivity(WithdrawActivity.newIntent(this, balanceInfo.getMinAmount()));
        }

    }
}
