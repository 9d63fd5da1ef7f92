/*
 * Reuses the apply-list screen as a picker. The add button is hidden and both list adapters get
 * click listeners. Tapping either kind of item ends the activity with that item returned as a
 * Hospital under the "data" extra.
 */
package com.fenbevia.renbo.concrete.mine.time;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.bean.Identified;
import com.fenbevia.renbo.concrete.base.adapter.EditableHospitalAdapter;
import com.fenbevia.renbo.concrete.base.adapter.EditableOrgsAdapter;
import com.fenbevia.renbo.concrete.base.bean.ApplyItem;
import com.fenbevia.renbo.concrete.base.bean.Hospital;
import com.fenbevia.renbo.concrete.mine.addrs.MyApplyListActivity;

@InitTitle(titleResId = R.string.mine_hint44)
public class OrganSelectActivity extends MyApplyListActivity {
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        findViewById(R.id.common_add).setVisibility(View.GONE);
    }

    /**
     * Both listeners lead into returnSelection, so a tap on either list ends the screen.
     */
    private BaseRecycleAdapter.ItemClickListener<ApplyItem> orgListener = new BaseRecycleAdapter.ItemClickListener<ApplyItem>() {
        @Override
        public void onItemClick(ApplyItem item) {
            returnSelection(item);
        }
    };

    private BaseRecycleAdapter.ItemClickListener<Hospital> hospitalListener = new BaseRecycleAdapter.ItemClickListener<Hospital>() {
        @Override
        public void onItemClick(Hospital item) {
            returnSelection(item);
        }
    };

    /**
     * The hospital adapter comes from the parent and only gains the listener, while the orgs
     * adapter below is built here directly from rootView.
     */
    @Override
    protected EditableHospitalAdapter createHospitalAdapter() {
        EditableHospitalAdapter adapter = super.createHospitalAdapter();
        adapter.setOnItemClickListener(hospitalListener);
        return adapter;
    }

    @Override
    protected EditableOrgsAdapter createOrgsAdapter(View rootView) {
        EditableOrgsAdapter adapter = new EditableOrgsAdapter(rootView);
        adapter.setOnItemClickListener(orgListener);
        return adapter;
    }

    /**
     * Any Identified is copied into a new Hospital that holds only its id and name, so the caller
     * reads the same type whichever list was tapped; TimeMainActivity reads it back with
     * getParcelableExtra("data").
     */
    public void returnSelection(Identified target) {
        Intent intent = new Intent();
        intent.putExtra("data", new Hospital(target.getId(), target.getName()));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
