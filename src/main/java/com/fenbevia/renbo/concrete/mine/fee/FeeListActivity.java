/*
 * Lists the fee services through FeeAdapter, which is backed by a ServiceList request. Tapping an
 * item opens FeeDetailActivity with request code 0, and the list reloads only when that screen
 * comes back with RESULT_OK.
 */
package com.fenbevia.renbo.concrete.mine.fee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseToolbarActivity;
import com.fenbevia.renbo.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.adapter.FeeAdapter;
import com.fenbevia.renbo.concrete.base.bean.ServiceItem;
import com.fenbevia.renbo.concrete.base.request.ServiceList;

@InitTitle(titleResId = R.string.mine_hint18)
public class FeeListActivity extends BaseToolbarActivity implements BaseRecycleAdapter.ItemClickListener<ServiceItem> {
    private FeeAdapter adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.fee_list_layout);
        TextView feeLabel = (TextView) findViewById(R.id.common_fee);
        // All zeros removes every compound drawable from the fee label in this layout.
        feeLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        //初始化Recycleview
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setItemAnimator(null);
        recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new FeeAdapter(this, new ServiceList());
        adapter.setOnItemClickListener(this);
        recycleView.setAdapter(adapter);
        // Starts the first load. Later loads come only from onActivityResult.
        adapter.refresh();
    }


    @Override
    public void onItemClick(ServiceItem item) {
        // The item's getService value is the id FeeDetailActivity needs. Request code 0 is the one
        // onActivityResult checks for.
        startActivityForResult(FeeDetailActivity.createIntent(this, item.getService()), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pressing back gives RESULT_CANCELED, so the list reloads only after the detail screen
        // has reported a successful change.
        if (resultCode == RESULT_OK && requestCode == 0) {
            adapter.refresh();
        }
    }
}
