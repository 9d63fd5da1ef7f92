/*
 * Lets the user pick patients from all groups as recipients of a batch message. PatientAdapter
 * loads an AllPatientGroupRequest and reports each selection change to onSelectionChanged. That
 * method keeps the next button's label, enabled state and colour in step with how many patients
 * are chosen. Clicking next passes the chosen MessageTarget list to SendBatMsgActivity, or shows a
 * toast if nothing is chosen.
 */
package com.fenbevia.renbo.concrete.communicate.patient.batch;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseToolbarActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.adapter.PatientAdapter;
import com.fenbevia.renbo.concrete.base.bean.MessageTarget;
import com.fenbevia.renbo.concrete.base.request.AllPatientGroupRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InitTitle(titleResId = R.string.community_hint2)
public class PatientsActivity extends BaseToolbarActivity implements View.OnClickListener, PatientAdapter.OnSelectionChangeListener {

    /**
     * Shows the selection count; only onSelectionChanged updates it after setup.
     */
    private TextView nextButton;
    private PatientAdapter adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.patient_list_layout);
        nextButton = (TextView) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        // Starts with the enabled colour; the label and enabled state keep their layout values
        // until the first selection change.
        nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.blue7));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new PatientAdapter(this, new AllPatientGroupRequest());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                List selectedPatients = adapter.getSelectedPatients();
                // Covers a click made while nothing is selected, such as before any selection
                // change has disabled the button.
                if (selectedPatients == null || selectedPatients.isEmpty()) {
                    showToast("请选择患者");
                    return;
                }
                // The raw list is copied into an ArrayList<MessageTarget> because newIntent stores
                // it in the intent as a serializable ArrayList.
                startActivity(SendBatMsgActivity.newIntent(view.getContext(), new ArrayList<MessageTarget>(selectedPatients)));
                break;
        }
    }

    @Override
    public void onSelectionChanged(MessageTarget change, SparseArray<MessageTarget> datas) {
        // A null array counts as no selection; three chosen patients, for example, give a label
        // ending in "(3)" and an enabled button.
        int size = datas == null ? 0 : datas.size();
        nextButton.setText(String.format(Locale.CHINA, "下一步(%d)", size));
        nextButton.setEnabled(size > 0);
        // The colour follows the same size > 0 rule as the enabled state.
        nextButton.setBackgroundColor(ContextCompat.getColor(this, size > 0 ? R.color.blue7 : R.color.white_btn_color_press));
    }
}
