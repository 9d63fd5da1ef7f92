/*
 * Shows application records in a vertical list backed by an InsuranceApplyList.
 */
package com.fenbevia.renbo.concrete.mine.addrs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseToolbarActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.request.InsuranceApplyList;
import com.fenbevia.renbo.concrete.base.adapter.ApplyRecordAdapter;

@InitTitle(titleResId = R.string.mine_hint26)
public class RecordsActivity extends BaseToolbarActivity {
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.addr_record_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        // The adapter is built over a new list request and attached to the view before refresh is
        // called, so loaded rows go into a view that already has its adapter; refresh runs only
        // here.
        ApplyRecordAdapter adapter = new ApplyRecordAdapter(this, new InsuranceApplyList());
        recyclerView.setAdapter(adapter);
        adapter.refresh();
    }
}
