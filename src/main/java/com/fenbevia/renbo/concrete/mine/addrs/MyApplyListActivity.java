/*
 * Lists the institutions and hospitals a doctor has applied to, lets the doctor remove either
 * kind, and offers ways to add new ones. The hospital list is a second RecyclerView inside the
 * header of the institution list, so both scroll as one screen. A DoctorInsurance request fills
 * both adapters. It runs on every onResume, so returning from an apply dialog or screen reloads
 * the data, and it runs again after each removal result. Removing goes through a confirmation
 * dialog that sends InsDetailRequest. Adding goes through a two-item menu that opens the hospital
 * or institution search dialog, and the toolbar's right text opens the records screen.
 */
package com.fenbevia.renbo.concrete.mine.addrs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.bean.Menu;
import com.fenbevia.renbo.bean.Identified;
import com.fenbevia.renbo.concrete.base.request.InsDetailRequest;
import com.fenbevia.renbo.concrete.base.request.DoctorInsurance;
import com.fenbevia.renbo.concrete.base.adapter.EditableBaseAdapter;
import com.fenbevia.renbo.concrete.base.adapter.EditableHospitalAdapter;
import com.fenbevia.renbo.concrete.base.adapter.EditableOrgsAdapter;
import com.fenbevia.renbo.concrete.base.bean.ApplyItem;
import com.fenbevia.renbo.concrete.base.bean.Hospital;
import com.fenbevia.renbo.concrete.base.bean.HospitalInsInfo;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.fragment.BaseMenuFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * @description: 我的路经医院和机构列表
 * @className: MyApplyListActivity
 */
@InitTitle(titleResId = R.string.mine_hint25, rightTextResId = R.string.mine_hint26)
public class MyApplyListActivity extends LoadingActivity implements View.OnClickListener, ResultListener2<Object>, BaseMenuFragment.OnMenuItemSelectedListener {

    /**
     * The institutions adapter is given the header view that holds the hospital list.
     */
    private EditableOrgsAdapter orgsAdapter;
    private EditableHospitalAdapter hospitalAdapter;
    /**
     * Created once in initViews and started again for every reload.
     */
    private DoctorInsurance loader;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.my_organization_list_layout);
        findViewById(R.id.common_add).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, rows are replaced without change animations when setData swaps
        // the list.
        recyclerView.setItemAnimator(null);

        // Inflated without a parent and handed to the institutions adapter below.
        View header = getLayoutInflater().inflate(R.layout.my_organization_list_header, null);
        RecyclerView hospitalRecyclerView = (RecyclerView) header.findViewById(R.id.recycle_view2);
        hospitalRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hospitalRecyclerView.setItemAnimator(null);

        // The hospital RecyclerView lives in this header, so both lists scroll together.
        recyclerView.setAdapter(orgsAdapter = createOrgsAdapter(header));
        hospitalRecyclerView.setAdapter(hospitalAdapter = createHospitalAdapter());

        loader = new DoctorInsurance(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation, which loads the initial
        // data.
        loader.start();
    }

    @Override
    protected void onRightClick(View v) {
        startActivity(new Intent(this, RecordsActivity.class));
    }

    /**
     * Protected factories let a subclass supply its own adapters; both pass in the delete
     * listeners declared below.
     */
    protected EditableOrgsAdapter createOrgsAdapter(View header) {
        return new EditableOrgsAdapter(header, orgListener);
    }

    protected EditableHospitalAdapter createHospitalAdapter() {
        return new EditableHospitalAdapter(hospitalListener);
    }

    /**
     * Field initializers run before initViews, so both listeners already exist when the adapters
     * are built.
     */
    private EditableBaseAdapter.OnItemDeleteListener<ApplyItem> orgListener = new EditableBaseAdapter.OnItemDeleteListener<ApplyItem>() {
        @Override
        public void onItemDelete(ApplyItem item) {
            confirmRemove(item);
        }
    };

    private EditableBaseAdapter.OnItemDeleteListener<Hospital> hospitalListener = new EditableBaseAdapter.OnItemDeleteListener<Hospital>() {
        @Override
        public void onItemDelete(Hospital item) {
            confirmRemove(item);
        }
    };

    /**
     * Identified supplies the id sent in the removal request and the name shown in the message, so
     * both institutions and hospitals go through here.
     */
    private void confirmRemove(final Identified item) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive case has no break: after starting the removal request, control
                // falls through to dismiss the dialog, the same as for the negative button.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        // 请求删除
                        InsDetailRequest request = new InsDetailRequest(item.getId(), MyApplyListActivity.this, MyApplyListActivity.this,
                                MyApplyListActivity.this);
                        // This activity is passed as all three listeners, so the result returns to
                        // onResult under InsDetailRequest.REQUEST_CODE.
                        request.start();
                    }
                    case DialogInterface.BUTTON_NEGATIVE: {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        };
        // The message asks whether to remove the item and inserts its name; "是" and "否" are the
        // yes and no buttons.
        new AlertDialog.Builder(this).setMessage(String.format(Locale.CHINA, "是否将“%s移除", item.getName())).setPositiveButton("是", listener).setNegativeButton("否", listener).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add: {
                ArrayList<Menu> menus = new ArrayList<>(2);
                menus.add(new Menu(R.id.add_hospital, getString(R.string.main_hint11), ContextCompat.getColor(this, R.color.common_text_color)));
                menus.add(new Menu(R.id.add_organization, getString(R.string.main_hint12), ContextCompat.getColor(this, R.color.common_text_color)));
                // Each menu entry carries R.id.add_hospital or R.id.add_organization, the ids
                // handled in onMenuItemSelected.
                BaseMenuFragment.newInstance(menus).show(getSupportFragmentManager(), null);
                break;
            }
        }
    }

    @Override
    public void onMenuItemSelected(int id) {
        switch (id) {
            case R.id.add_hospital:
                // Both search screens are dialog fragments shown over this list. When one of them
                // leads to ApplyHangActivity, coming back here resumes the activity and reloads
                // the lists.
                new HospitalApplyFragment().show(getSupportFragmentManager(), null);
                break;
            case R.id.add_organization:
                new OrgSearchFragment().show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onResult(Object result, int tag, RequestTask task) {
        switch (tag) {
            case InsDetailRequest.REQUEST_CODE:
                // 刷新医生的申请医院和机构列表
                loader.start();
                break;
            case DoctorInsurance.REQUEST_ID: // 获取医生已经申请的列表
                // The cast relies on DoctorInsurance delivering a HospitalInsInfo. Null sublists
                // become empty lists, so each adapter always receives a list.
                HospitalInsInfo info = (HospitalInsInfo) result;
                orgsAdapter.setData(info.getInsurances() == null ? new ArrayList<ApplyItem>(0) : info.getInsurances());
                hospitalAdapter.setData(info.getHospitals() == null ? new ArrayList<Hospital>(0) : info.getHospitals());
                break;
        }
    }
}
