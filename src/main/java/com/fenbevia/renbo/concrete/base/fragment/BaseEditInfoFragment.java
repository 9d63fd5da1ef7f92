/*
 * A form for a doctor's basic profile: name, sex, hospital, department, title and ID card number.
 * Each row opens a picker (a search dialog, a sex dialog or an activity started for a result), and
 * the chosen object is stored as a view tag on that row's value TextView. buildInfoTarget later
 * reads those tags back and checks each one. Results arrive through the listener callbacks or
 * onActivityResult and pass through the protected setters, which subclasses can also call to
 * prefill the form; picking a different hospital clears the department.
 */
package com.fenbevia.renbo.concrete.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.base.bean.BaseInfoTarget;
import com.fenbevia.renbo.concrete.base.bean.Department;
import com.fenbevia.renbo.concrete.base.bean.Hospital;
import com.fenbevia.renbo.concrete.base.bean.Title;
import com.fenbevia.renbo.concrete.register.info.DepartmentsActivity;
import com.fenbevia.renbo.concrete.register.info.EditIDCardActivity;
import com.fenbevia.renbo.concrete.register.info.HospitalSearchFragment;
import com.fenbevia.renbo.concrete.register.info.SexPickFragment;
import com.fenbevia.renbo.concrete.register.info.TitlesActivity;
import com.fenbevia.renbo.fragment.LoadingFragment;

public class BaseEditInfoFragment extends LoadingFragment implements
    View.OnClickListener,
    BaseSearchFragment.OnSearchSelectListener<Hospital>,
    HospitalSearchFragment.OnHospitalSelectedListener,
    SexPickFragment.OnSexSelectedListener {

  /**
   * Request codes that onActivityResult uses to tell which picker activity returned.
   */
  public static final int REQUEST_DEPARTMENT = 110;
  public static final int REQUEST_TITLE = 111;
  public static final int REQUEST_ID_CARD = 112;

  private TextView sexView;
  private TextView hospitalView;
  private TextView departmentView;
  private TextView titleView;
  private TextView nameView;
  private TextView idCardView;

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.edit_info_layout, null);
    nameView = (TextView) view.findViewById(R.id.name);
    // Names are capped at 8 characters.
    nameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    // Each row's right-hand TextView holds both the shown text and, as a tag, the selected value.
    sexView = bindRow(view, R.id.sex, R.string.common_sex);
    hospitalView = bindRow(view, R.id.common_hospital, R.string.common_hospital);
    departmentView = bindRow(view, R.id.common_department, R.string.common_department);
    titleView = bindRow(view, R.id.title_, R.string.common_title);
    idCardView = bindRow(view, R.id.common_id_card, R.string.common_id_card);
    return view;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.common_department:
        // The hospital comes from the tag set in onSelect; the department picker needs its id, so
        // no department can be picked before a hospital.
        Hospital hospital = hospitalView.getTag(R.id.common_hospital) instanceof Hospital
            ? (Hospital) hospitalView.getTag(R.id.common_hospital) : null;
        // 首先选择医院
        if (hospital == null) {
          showToast("请选择医院");
          return;
        }
        // 选择科室
        Intent intent = DepartmentsActivity.createIntent(v.getContext(), hospital.getId());
        startActivityForResult(intent, REQUEST_DEPARTMENT);
        break;
      case R.id.common_hospital:
        new HospitalSearchFragment().show(getChildFragmentManager(), null);
        break;
      case R.id.common_id_card:
        startActivityForResult(new Intent(v.getContext(), EditIDCardActivity.class), REQUEST_ID_CARD);
        break;
      case R.id.sex:
        // The sex picker starts from the current choice, or 1 when none has been made.
        int sexVal = sexView.getTag(R.id.sex) instanceof Integer
            ? (int) sexView.getTag(R.id.sex) : 1;
        SexPickFragment.newInstance(sexVal).show(getChildFragmentManager(), null);
        break;
      case R.id.title_:
        startActivityForResult(new Intent(v.getContext(), TitlesActivity.class), REQUEST_TITLE);
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker changes nothing.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case REQUEST_DEPARTMENT:
        // Each picker returns its value under the "content" extra; a null intent becomes a null
        // object, which the setters ignore.
        Department department = data == null ? null : (Department) data.getParcelableExtra("content");
        setDepartment(department);
        break;
      case REQUEST_TITLE:
        Title title = data == null ? null : (Title) data.getParcelableExtra("content");
        setTitle(title);
        break;
      case REQUEST_ID_CARD:
        // getStringExtra can still return null here; setIdCard then stores null under
        // common_id_card and leaves the shown text unchanged.
        String idCard = data == null ? "" : data.getStringExtra("content");
        setIdCard(idCard);
        break;
    }
  }

  @Override
  public void onSexSelected(int sex, String sexStr) {
    sexView.setTag(R.id.sex, sex);
    sexView.setText(sexStr);
  }

  @Override
  public void onSelect(Hospital hospital) {
    if (hospital != null) {
      // 换了医院时，已选的科室属于原来的医院，需要重新选择
      Hospital previous = hospitalView.getTag(R.id.common_hospital) instanceof Hospital
          ? (Hospital) hospitalView.getTag(R.id.common_hospital) : null;
      // A null previous hospital means this is the first choice; picking the same hospital again
      // (same id) keeps the chosen department.
      if (previous == null || previous.getId() != hospital.getId()) {
        departmentView.setTag(R.id.common_department, null);
        departmentView.setText("");
      }
      hospitalView.setTag(R.id.common_hospital, hospital);
      hospitalView.setText(hospital.getName() == null ? "" : hospital.getName());
    }
  }

  @Override
  public void onHospitalSelected(Hospital hospital) {
    // Both listener interfaces lead to onSelect, so every source of a hospital follows the same
    // path.
    onSelect(hospital);
  }

  protected void setName(String name) {
    nameView.setText(name == null ? "" : name);
  }

  protected void setDepartment(Department department) {
    if (department != null) {
      departmentView.setTag(R.id.common_department, department);
      departmentView.setText(department.getName() == null ? "" : department.getName());
    }
  }

  protected void setTitle(Title title) {
    if (null != title) {
      // The title is tagged under R.id.common_data, and buildInfoTarget reads it back from that
      // same key.
      titleView.setTag(R.id.common_data, title);
      titleView.setText(title.getName() == null ? "" : title.getName());
    }
  }

  protected void setIdCard(String idCard) {
    // The raw value is tagged under common_id_card even when it is empty, but buildInfoTarget
    // reads only the common_data tag, which is set only for a non-empty number, so an empty value
    // leaves any earlier number in place.
    idCardView.setTag(R.id.common_id_card, idCard);
    if (!TextUtils.isEmpty(idCard)) {
      // 显示时隐藏中间的数字，保存完整号码
      String masked = idCard.replaceAll("(\\d{6})\\d{8}(\\w{4})", "$1*****$2");
      idCardView.setText(masked);
      idCardView.setTag(R.id.common_data, idCard);
    }
  }

  /**
   * Makes the whole row clickable, sets its label and returns the right-hand TextView that holds
   * the value; the ID card row gets its own hint.
   */
  private TextView bindRow(View view, int rowId, int labelId) {
    View rootView = view.findViewById(rowId);
    rootView.setOnClickListener(this);
    ((TextView) rootView.findViewById(R.id.common_left)).setText(labelId);
    TextView rightView = (TextView) rootView.findViewById(R.id.common_right);
    if (rowId == R.id.common_id_card) {
      rightView.setHint(R.string.register_hint25);
    } else {
      rightView.setHint(R.string.register_hint);
    }
    return rightView;
  }

  /**
   * Checks the fields in a fixed order and throws on the first missing one, with a prompt as the
   * message, so callers can catch RuntimeException and show getMessage(). For example, with the
   * name filled in but no sex chosen, it throws "请选择性别" even if later fields are also empty.
   */
  public BaseInfoTarget buildInfoTarget() throws RuntimeException {
    String name = nameView.getText() == null ? "" : nameView.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      throw new RuntimeException("请填写名字");
    }
    int sex = sexView.getTag(R.id.sex) instanceof Integer
        ? (int) sexView.getTag(R.id.sex) : -1;
    if (sex < 0) {
      throw new RuntimeException("请选择性别");
    }
    Hospital hospital = hospitalView.getTag(R.id.common_hospital) instanceof Hospital
        ? (Hospital) hospitalView.getTag(R.id.common_hospital) : null;
    if (hospital == null) {
      throw new RuntimeException("请选择医院");
    }
    Department department = departmentView.getTag(R.id.common_department) instanceof Department
        ? (Department) departmentView.getTag(R.id.common_department) : null;
    if (department == null) {
      throw new RuntimeException("请选择科室");
    }
    Title title = titleView.getTag(R.id.common_data) instanceof Title
        ? (Title) titleView.getTag(R.id.common_data) : null;
    if (title == null) {
      throw new RuntimeException("请填写职称");
    }
    String idCard = idCardView.getTag(R.id.common_data) instanceof String
        ? (String) idCardView.getTag(R.id.common_data) : "";
    if (TextUtils.isEmpty(idCard)) {
      throw new RuntimeException("请填写身份证号码");
    }
    BaseInfoTarget target = new BaseInfoTarget(name, sex, hospital, department, title, idCard);
    return target;
  }

}
