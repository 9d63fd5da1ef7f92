package com.fenbevia.renbo.concrete.register.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.bean.DoctorInfo;
import com.fenbevia.renbo.concrete.base.bean.Department;
import com.fenbevia.renbo.concrete.base.bean.Hospital;
import com.fenbevia.renbo.concrete.base.bean.Title;
import com.fenbevia.renbo.concrete.base.fragment.BaseEditInfoFragment;
import com.fenbevia.renbo.model.DocInfoRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

/**
 * description : 编辑基础信息
 */
public class EditInfoFragment extends BaseEditInfoFragment implements ResultListener2<DoctorInfo> {

    /**
     * Doctor info is requested once the views exist, so the setters in onResult have fields to
     * fill.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //请求信息
        new DocInfoRequest(this).start();
    }

    @Override
    public void onResult(DoctorInfo data, int tag, RequestTask resource) {
        // An answer that comes after the screen was left finds the fragment detached, where
        // getString would throw.
        if (!isAdded()) return;
        // data is used without a null check.
        setName(data.getName()); //姓名
        // Gender 1 is labelled male; any other value gets the female label.
        onSexSelected(data.getGender(), getString(1 == data.getGender() ? R.string.common_male : R.string.common_gender_female));  //性别
        // An id of 0 or less means no hospital is stored, so the field is left empty.
        if (0 < data.getHospitalId()) {
            //大于0 才设置医院
            onHospitalSelected(new Hospital(data.getHospitalId(), data.getHospital()));
        }
        if (0 < data.getDepartmentId()) {
            //大于0 才设置科室
            setDepartment(new Department(data.getDepartmentId(), data.getDepartment()));
        }
        //职称
        if (!TextUtils.isEmpty(data.getTitleKey())) {
            //title 不为null或长度不为0的情况下, 方可设置
            setTitle(new Title(data.getTitleKey(), data.getTitle()));
        }
        // Only a non-empty ID number is filled in.
        if (!TextUtils.isEmpty(data.getIdNo())) {
            //身份证号
            setIdCard(data.getIdNo());
        }
    }
}
