package com.fenbevia.renbo.concrete.register.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.adapter.DepartmentAdapter;
import com.fenbevia.renbo.concrete.base.adapter.NamesAdapter;
import com.fenbevia.renbo.concrete.base.bean.Department;
import com.fenbevia.renbo.concrete.base.fragment.AddBaseNameFragment;
import com.fenbevia.renbo.concrete.base.fragment.BaseEditTextChoiceFragment;
import com.fenbevia.renbo.concrete.base.request.DepartmentList;
import com.fenbevia.renbo.concrete.base.request.DepartmentRequest;
import com.fenbevia.renbo.model.RequestTask;

/**
 * description : 科室界面, 供用户选择, 不可以进行新增.
 */
@InitTitle(titleResId = R.string.common_department)
public class DepartmentsActivity extends NamesActivity {

    /**
     * Read from the intent. A missing extra gives 0, and any id of 0 or less closes the screen.
     */
    private int hospitalId;

    @Override
    protected NamesAdapter createAdapter() {
        return createDepartmentAdapter();
    }

    /**
     * 构造对应的 Intent
     *
     * @param context      上下文环境
     * @param hospitalId   医院id
     * @return Intent
     */
    public static Intent createIntent(Context context, int hospitalId) {
        // hospitalId must be greater than 0, otherwise the screen finishes right after creation.
        Intent intent = new Intent(context, DepartmentsActivity.class);
        intent.putExtra("id", hospitalId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so createDepartmentAdapter sees the id if the adapter is built
        // during that call.
        hospitalId = getIntent().getIntExtra("id", 0);
        super.onCreate(savedInstanceState);
        // Departments can only be picked here; the add button is hidden.
        findViewById(R.id.common_add).setVisibility(View.GONE);
        if (0 >= hospitalId) {
            //不存在科室, 关闭该界面
            finish();
        }
    }

    @Override
    protected String getAddButtonText() {
        return getString(R.string.register_hint16);
    }

    /**
     * 创建科室列表的 DepartmentAdapter
     *
     * @return DepartmentAdapter
     */
    protected DepartmentAdapter createDepartmentAdapter() {
        return new DepartmentAdapter(this, new DepartmentList(hospitalId));
    }

    @Override
    protected void showAddDialog() {
        //构造增加对话框, 确认后提交新增科室的请求
        AddBaseNameFragment addFragment = AddBaseNameFragment.newInstance(getString(R.string.register_hint12), getString(R.string.register_hint13));
        addFragment.setOnConfirmListener(new BaseEditTextChoiceFragment.OnConfirmListener() {
            @Override
            public void onConfirm(String data) {
                // This activity is the loading, failure and result listener. The new id comes back
                // in onResult as tag 28.
                new DepartmentRequest(data, DepartmentsActivity.this, DepartmentsActivity.this, DepartmentsActivity.this).start();
            }
        });
        addFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onResult(Object data, int tag, RequestTask task) {
        switch (tag) {
            // data is cast to int as the new department's id. It is paired with the submitted name
            // and returned like a picked item.
            case DepartmentRequest.REQUEST_CODE: {
                onItemClick(new Department((int) data, ((DepartmentRequest) task).getDepartmentName()));
                break;
            }
        }
    }
}
