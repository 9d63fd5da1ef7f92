/*
 * Job title picker: a NamesActivity whose adapter loads titles through TitleListRequest, with the
 * add button hidden and no add dialog, so the user can only pick from the list.
 */
package com.fenbevia.renbo.concrete.register.info;

import android.os.Bundle;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.adapter.NamesAdapter;
import com.fenbevia.renbo.concrete.base.adapter.TitleAdapter;
import com.fenbevia.renbo.concrete.base.request.TitleListRequest;
import com.fenbevia.renbo.model.RequestTask;

/**
 * description : 职称界面, 供用户选择.
 */
@InitTitle(titleResId = R.string.common_title)
public class TitlesActivity extends NamesActivity {

    @Override
    protected NamesAdapter createAdapter() {
        return createTitleAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class wires the add button, so it is hidden here to keep showAddDialog, which
        // does nothing, out of reach.
        findViewById(R.id.common_add).setVisibility(View.GONE);
    }

    @Override
    protected String getAddButtonText() {
        // The base class still sets this text, even though the button is hidden.
        return getString(R.string.register_hint11);
    }

    @Override
    protected void showAddDialog() {
        //不可以增加, 不提供
    }

    /**
     * 创建职称列表的 TitleAdapter
     *
     * @return TitleAdapter
     */
    protected TitleAdapter createTitleAdapter() {
        return new TitleAdapter(this, new TitleListRequest());
    }

    @Override
    public void onResult(Object data, int tag, RequestTask task) {

    }
}
