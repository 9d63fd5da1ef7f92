/*
 * Lists earlier batch messages and offers an add button that starts choosing recipients. A
 * BatMsgAdapter built on a MessageBatch request fills the list and reports a count through
 * onItemSelected, which toggles the empty-state view.
 */
package com.fenbevia.renbo.concrete.communicate.patient.batch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseToolbarActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.callback.ItemSelectListener;
import com.fenbevia.renbo.concrete.base.adapter.BatMsgAdapter;
import com.fenbevia.renbo.concrete.base.request.MessageBatch;

@InitTitle(titleResId = R.string.community_hint2)
public class BatchMainActivity extends BaseToolbarActivity implements View.OnClickListener, ItemSelectListener {

    private View emptyView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.batch_main_layout);

        findViewById(R.id.common_add).setOnClickListener(this);
        emptyView = findViewById(R.id.common_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        BatMsgAdapter adapter = new BatMsgAdapter(this, new MessageBatch());
        // Set before refresh so that the first count the adapter reports reaches onItemSelected.
        adapter.setItemSelectListener(this);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add:
                // Recipients are picked in PatientsActivity, which leads on to SendBatMsgActivity;
                // after sending, that screen returns here with CLEAR_TOP.
                startActivity(new Intent(v.getContext(), PatientsActivity.class));
                break;
        }
    }

    @Override
    public void onItemSelected(int count) {
        // A count of zero shows the empty view; any positive count hides it.
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }
}
