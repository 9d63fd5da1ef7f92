/*
 * Shows one patient's profile above their record list, and lets the user open a private chat or
 * move the patient to another group. initViews reads the id, builds a RecyclerView whose adapter
 * is fed by a MedicalHistoryRequest and shows a header view, then fires a PatientInfoRequest whose
 * result onResult writes into that header. The group button opens ChangeGroupActivity with the
 * current group id. onActivityResult sends a GroupChangeRequest for the chosen group, and its
 * completion re-runs PatientInfoRequest so the header shows the new group.
 */
package com.fenbevia.renbo.concrete.communicate.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.ImageViewerActivity;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.adapter.PatientRecordAdapter;
import com.fenbevia.renbo.concrete.base.bean.PatientInfo;
import com.fenbevia.renbo.concrete.base.request.GroupChangeRequest;
import com.fenbevia.renbo.concrete.base.request.MedicalHistoryRequest;
import com.fenbevia.renbo.concrete.base.request.PatientInfoRequest;
import com.fenbevia.renbo.imageLoader.ImageLoader;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InitTitle(titleResId = R.string.community_hint9)
public class PatientInfoActivity extends LoadingActivity implements View.OnClickListener, PatientRecordAdapter.OnImageClickListener, ResultListener2<Object> {

    /**
     * Positive id read from the "id" extra; set once in initViews and reused by every request and
     * as the chat target.
     */
    private int patientId;
    /**
     * Kept so onResult can fill the header's views after the info request answers, long after the
     * adapter received it.
     */
    private View headerView;

    /**
     * The extra key "id" must match what initViews reads.
     */
    public static Intent newIntent(Context context, int patientId) {
        Intent intent = new Intent(context, PatientInfoActivity.class);
        intent.putExtra("id", patientId);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        patientId = getIntent().getIntExtra("id", 0);

        // A missing extra yields 0, so zero or negative ids close the screen before any layout or
        // request is made; the return stops the rest of initViews from running after finish.
        if (patientId <= 0) {
            showToast(R.string.require_id);
            finish();
            return;
        }

        setContentView(R.layout.patient_info_layout);
        findViewById(R.id.common_forward).setOnClickListener(this);
        // Inflated without a parent; the adapter receives it as its header.
        headerView = getLayoutInflater().inflate(R.layout.patient_info_header, null);
        headerView.findViewById(R.id.group_manage).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        PatientRecordAdapter adapter = new PatientRecordAdapter(this, headerView, new MedicalHistoryRequest(patientId));
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Records and patient details are requested independently, so the header can stay blank
        // until PatientInfoRequest answers.
        adapter.refresh();
        new PatientInfoRequest(patientId, this).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_forward:
                // The patient id doubles as the chat target id; the title passed is empty.
                RongIM.getInstance().startPrivateChat(v.getContext(), String.valueOf(patientId), "");
                break;
            case R.id.group_manage:
                // onResult stores the current group id as a tag; if the click comes before that
                // tag exists, -1 is sent instead.
                int gid = v.getTag(R.id.common_data) instanceof Integer ? (int) v.getTag(R.id.common_data) : -1;
                // Request code 0 is the one onActivityResult handles.
                startActivityForResult(ChangeGroupActivity.newIntent(v.getContext(), gid), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored.
        if (Activity.RESULT_OK != resultCode) return;

        switch (requestCode) {
            case 0:
                // The chosen group comes back under "id"; an absent value (0) or a negative one
                // sends nothing.
                int newGId = data.getIntExtra("id", 0);
                if (newGId > 0)
                    new GroupChangeRequest(patientId, newGId, this, this, this).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Object data, int requestCode, RequestTask task) {
        switch (requestCode) {
            case PatientInfoRequest.TYPE_CODE:
                // The cast relies on PatientInfoRequest delivering a PatientInfo; null leaves the
                // header as it was.
                PatientInfo patientInfo = (PatientInfo) data;
                if (patientInfo != null) {
                    ImageLoader.getInstance().display(patientInfo.getIcon(), R.drawable.place_holder, (ImageView) headerView.findViewById(R.id.avatar));
                    ((TextView) headerView.findViewById(R.id.name)).setText(patientInfo.getName() == null ? "" : patientInfo.getName());
                    // Selected state is set only for the exact value "M"; any other gender, null
                    // included, clears it.
                    headerView.findViewById(R.id.sex).setSelected("M".equals(patientInfo.getGender()));
                    ((TextView) headerView.findViewById(R.id.common_age)).setText(String.format(Locale.CHINA, "%d岁", patientInfo.getAge()));
                    ((TextView) headerView.findViewById(R.id.phone)).setText(patientInfo.getMobile() == null ? "" : patientInfo.getMobile());
                    ((TextView) headerView.findViewById(R.id.group_manage)).setText(patientInfo.getGroupName() == null ? "" : patientInfo.getGroupName());
                    // Saves the group id that the group button's next click reads.
                    headerView.findViewById(R.id.group_manage).setTag(R.id.common_data, patientInfo.getGid());
                }
                break;
            case GroupChangeRequest.TYPE:
                // After a group change the profile is fetched again, so the header's group name
                // and stored group id follow the server.
                new PatientInfoRequest(patientId, this).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageClick(int index, List<String> images) {
        // The image list is copied into a new ArrayList before it goes into the viewer intent.
        startActivity(ImageViewerActivity.createIntent(this, index, new ArrayList<>(images)));
    }
}
