/*
 * Search dialog for institutions a doctor can apply to. createPresenter builds an
 * InsSearchRequest, and createAdapter wraps it in an OrgSearchAdapter whose add buttons call
 * onAddClick. That callback sends an InsApplyRequest for the chosen institution. When the apply
 * request reports back, ApplyHangActivity is opened.
 */
package com.fenbevia.renbo.concrete.mine.addrs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.listview.ListAdapter;
import com.fenbevia.renbo.concrete.base.request.InsSearchRequest;
import com.fenbevia.renbo.concrete.base.request.InsApplyRequest;
import com.fenbevia.renbo.concrete.base.request.SearchableRequest;
import com.fenbevia.renbo.concrete.base.adapter.OrgSearchAdapter;
import com.fenbevia.renbo.concrete.base.adapter.OrgzSearchAdapter;
import com.fenbevia.renbo.concrete.base.bean.ApplyItem;
import com.fenbevia.renbo.concrete.base.fragment.BaseSearchFragment;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

public class OrgSearchFragment extends BaseSearchFragment implements OrgzSearchAdapter.OnAddClickListener<ApplyItem>, ResultListener2<Object> {

    @Override
    protected ListAdapter createAdapter(ListView view, SearchableRequest request) {
        // The cast holds because createPresenter returns the InsSearchRequest built by
        // createOrgRequest.
        return createOrgAdapter(view, (InsSearchRequest) request);
    }

    @Override
    protected SearchableRequest createPresenter(String search) {
        return createOrgRequest(search);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // Row clicks are disabled, so applying happens only through each row's add button.
        listView.setOnItemClickListener(null);
    }

    @Override
    protected int getEmptyLayoutRes() {
        // Supplies the institution-specific layout for an empty search.
        return R.layout.organization_search_empty_layout;
    }

    protected ListAdapter createOrgAdapter(ListView view, InsSearchRequest request) {
        OrgSearchAdapter adapter = new OrgSearchAdapter(view, request);
        adapter.setListener(this);
        return adapter;
    }

    protected InsSearchRequest createOrgRequest(String search) {
        // The search text is not used; each call builds a new request.
        return new InsSearchRequest();
    }

    @Override
    public void onAddClick(ApplyItem applyItem) {
        // The loading and failure callbacks come from the base fragment, and the result comes back
        // to onResult under InsApplyRequest.REQUEST_CODE.
        InsApplyRequest request = new InsApplyRequest(applyItem.getId(), getLoadingListener(), getFailListener(), this);
        request.start();
    }

    @Override
    public void onResult(Object result, int tag, RequestTask task) {
        // Results for a detached fragment are dropped, because startActivity needs an attached
        // fragment.
        if (getActivity() == null || !isAdded())
            return;
        switch (tag) {
            case InsApplyRequest.REQUEST_CODE:
                startActivity(new Intent(getActivity(), ApplyHangActivity.class));
                break;
        }
    }
}
