/*
 * Hospital search fragment built on the base search fragment: it supplies a HospitalList as the
 * search presenter and a BaseSearchAdapter over it. When nothing is found, the empty layout's add
 * button opens a name dialog. Confirming it sends a HospitalRequest, whose result is the new
 * hospital id; that id is wrapped with the entered name into a Hospital, handed to the selection
 * listener, and the fragment is dismissed.
 */
package com.fenbevia.renbo.concrete.register.info;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.listview.ListAdapter;
import com.fenbevia.renbo.concrete.base.adapter.BaseSearchAdapter;
import com.fenbevia.renbo.concrete.base.bean.Hospital;
import com.fenbevia.renbo.concrete.base.fragment.AddBaseNameFragment;
import com.fenbevia.renbo.concrete.base.fragment.BaseEditTextChoiceFragment;
import com.fenbevia.renbo.concrete.base.fragment.BaseSearchFragment;
import com.fenbevia.renbo.concrete.base.request.HospitalList;
import com.fenbevia.renbo.concrete.base.request.HospitalRequest;
import com.fenbevia.renbo.concrete.base.request.SearchableRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

public class HospitalSearchFragment extends BaseSearchFragment implements ResultListener2<Object> {
    private OnHospitalSelectedListener listener;

    @Override
    protected ListAdapter createAdapter(ListView listView, SearchableRequest presenter) {
        // The cast holds because createPresenter returns createHospitalList's result; a subclass
        // overriding one of them must keep the two in step.
        return createListAdapter(listView, (HospitalList) presenter);
    }

    @Override
    protected SearchableRequest createPresenter(String content) {
        return createHospitalList(content);
    }

    /**
     * 选择医院的回调
     */
    public interface OnHospitalSelectedListener {
        void onHospitalSelected(Hospital hospital);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity wins; only when it does not implement the interface is the parent
        // fragment used, and if neither does, listener stays null.
        if (context instanceof OnHospitalSelectedListener) {
            listener = (OnHospitalSelectedListener) context;
        } else if (getParentFragment() instanceof OnHospitalSelectedListener) {
            listener = (OnHospitalSelectedListener) getParentFragment();
        }
    }

    @Override
    protected int getEmptyLayoutRes() {
        return R.layout.hospital_search_empty_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // emptyView is inherited from the base class; clicks on its add button reach onClick
        // below.
        emptyView.findViewById(R.id.common_add).setOnClickListener(this);
    }

    protected ListAdapter createListAdapter(ListView listView, HospitalList hospitalList) {
        return new BaseSearchAdapter<>(listView, hospitalList);
    }

    protected HospitalList createHospitalList(String content) {
        return new HospitalList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add:
                //增加按钮点击
                AddBaseNameFragment addFragment = AddBaseNameFragment.newInstance(getString(R.string.register_hint2), getString(R.string.register_hint3));
                addFragment.setOnConfirmListener(new BaseEditTextChoiceFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm(String data) {
                        new HospitalRequest(data, getLoadingListener(), getFailListener(), HospitalSearchFragment.this).start();
                    }
                });
                // The child fragment manager ties the dialog to this fragment.
                addFragment.show(getChildFragmentManager(), null);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onResult(Object data, int tag, RequestTask task) {
        // A result arriving after the fragment was detached is dropped.
        if (null == getActivity() || !isAdded()) return;
        switch (tag) {
            case HospitalRequest.REQUEST_CODE: {
                // Without a listener the new hospital is not reported and the fragment stays open.
                if (null != listener) {
                    // data is the new hospital id, unboxed to int; the name comes back from the
                    // request that was sent.
                    listener.onHospitalSelected(new Hospital((int) data, ((HospitalRequest) task).getHospitalName()));
                    this.dismiss();
                }
                break;
            }
        }
    }
}
