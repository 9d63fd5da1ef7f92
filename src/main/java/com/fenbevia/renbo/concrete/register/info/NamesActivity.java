/*
 * Base screen that lists names in a RecyclerView and returns the tapped item to the caller.
 * Subclasses supply the adapter, the add button's text and the add dialog. Tapping an item sets
 * RESULT_OK with that item under the "content" extra and closes the screen.
 */
package com.fenbevia.renbo.concrete.register.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.renbo.bean.NameParcel;
import com.fenbevia.renbo.concrete.base.adapter.NamesAdapter;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.widget.DividerDecoration;

public abstract class NamesActivity<T extends NameParcel, Adapter extends NamesAdapter<T, ?>> extends LoadingActivity implements View.OnClickListener, BaseRecycleAdapter.ItemClickListener<T>, ResultListener2<Object> {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.departments_layout);
        findViewById(R.id.common_add).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_add)).setText(getAddButtonText());
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleView.setItemAnimator(null);//不动画显示
        recycleView.addItemDecoration(new DividerDecoration(this, 1));
        // createAdapter is called here, so any subclass field it reads must be set before
        // initViews runs.
        Adapter adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        recycleView.setAdapter(adapter);
        // The click listener is set before the adapter is attached and refreshed, so loaded items
        // are clickable from the start.
        adapter.refresh();
    }

    protected abstract String getAddButtonText();


    @Override
    public void onItemClick(T content) {
        // DepartmentsActivity calls this with a newly added department, so it is returned the same
        // way as a tapped one.
        setResult(RESULT_OK, new Intent().putExtra("content", content));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add: {
                //点击了增加按钮
                showAddDialog();
                break;
            }
        }
    }

    /**
     * 增加对话框
     */
    protected abstract void showAddDialog();

    /**
     * 创建一个 adapter
     *
     * @return 创建的adapter
     */
    protected abstract Adapter createAdapter();
}
