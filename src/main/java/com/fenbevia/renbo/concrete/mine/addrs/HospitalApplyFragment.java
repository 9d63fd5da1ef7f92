/*
 * Reuses the hospital search dialog to let a doctor apply to a hospital. The list comes from a
 * HospitalStatusList shown through DeletedHospitalSearchAdapter, whose add buttons call back
 * onAddClick. Both that callback and a HospitalRequest result lead to applyToHospital, which sends
 * a HospitalInsRequest. When that request reports back, the dialog closes and ApplyHangActivity
 * opens. Any other result tag goes to the parent search fragment.
 */
package com.fenbevia.renbo.concrete.mine.addrs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.fenbevia.renbo.adapter.listview.ListAdapter;
import com.fenbevia.renbo.concrete.base.request.HospitalInsRequest;
import com.fenbevia.renbo.concrete.base.request.HospitalRequest;
import com.fenbevia.renbo.concrete.base.request.SearchableRequest;
import com.fenbevia.renbo.concrete.base.request.HospitalList;
import com.fenbevia.renbo.concrete.base.request.HospitalStatusList;
import com.fenbevia.renbo.concrete.base.adapter.HospitalSearchAdapter;
import com.fenbevia.renbo.concrete.base.adapter.DeletedHospitalSearchAdapter;
import com.fenbevia.renbo.concrete.base.adapter.OrgzSearchAdapter;
import com.fenbevia.renbo.concrete.base.bean.Hospital;
import com.fenbevia.renbo.concrete.register.info.HospitalSearchFragment;
import com.fenbevia.renbo.model.RequestTask;

/**
 * 医生申请加入一个医院
 */
public class HospitalApplyFragment extends HospitalSearchFragment implements OrgzSearchAdapter.OnAddClickListener<Hospital> {

    /**
     * The search text is passed on, but createHospitalList ignores it.
     */
    @Override
    protected SearchableRequest createPresenter(String search) {
        return createHospitalList(search);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Row clicks are turned off, so the adapter's add button is the only way to apply from the
        // list.
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(null);
    }

    /**
     * 搜索数据源
     * @param search 关键字
     * @return 搜索请求对象
     */
    @Override
    protected HospitalList createHospitalList(String search) {
        // Each call builds a new list request with no search filter.
        return new HospitalStatusList();
    }

    @Override
    protected ListAdapter createListAdapter(ListView view, HospitalList list) {
        // The cast holds because createHospitalList returns a HospitalStatusList.
        HospitalSearchAdapter adapter = new DeletedHospitalSearchAdapter(view, (HospitalStatusList) list);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onResult(Object result, int tag, RequestTask task) {
        // Results for a detached fragment are dropped, because dismiss and startActivity need an
        // attached fragment.
        if (getActivity() == null || !isAdded())
            return;
        switch (tag) {
            case HospitalRequest.REQUEST_CODE:
                // The result is unboxed as an int hospital id, so it must be a non-null Integer.
                // That id is applied for directly.
                applyToHospital((int) result);
                break;
            case HospitalInsRequest.REQUEST_CODE:
                // The result closes this search dialog before opening the pending-application screen.
                dismiss();
                startActivity(new Intent(getActivity(), ApplyHangActivity.class));
                break;
            default:
                super.onResult(result, tag, task);
                break;
        }
    }

    @Override
    public void onAddClick(Hospital hospital) {
        applyToHospital(hospital.getId());
    }

    private void applyToHospital(int id) {
        // The loading and failure callbacks come from the base fragment, and this fragment
        // receives the result under HospitalInsRequest.REQUEST_CODE.
        HospitalInsRequest request = new HospitalInsRequest(id, getLoadingListener(), getFailListener(),this);
        request.start();
    }
}
