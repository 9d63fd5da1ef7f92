/*
 * Lists patients by group in an expandable list and links to group management, batch messaging and
 * each patient's profile. createContentView wires the buttons and builds a PatientGroupAdapter
 * around a PatientGroupRequest and the list view. onResume reloads the adapter each time the
 * fragment comes back into view, so changes made in the screens it opens show up.
 */
package com.fenbevia.renbo.concrete.communicate.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.base.adapter.PatientGroupAdapter;
import com.fenbevia.renbo.concrete.base.bean.MessageTarget;
import com.fenbevia.renbo.concrete.base.request.PatientGroupRequest;
import com.fenbevia.renbo.concrete.communicate.patient.batch.BatchMainActivity;
import com.fenbevia.renbo.concrete.communicate.patient.group.GroupManageActivity;
import com.fenbevia.renbo.fragment.BaseFragment;

public class PatientsFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Created in createContentView and refreshed in onResume, which relies on the view having been
     * created first.
     */
    private PatientGroupAdapter adapter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.patients_layout, null);
        contentView.findViewById(R.id.batch_send).setOnClickListener(this);
        contentView.findViewById(R.id.group_manage).setOnClickListener(this);
        ExpandableListView expandList = (ExpandableListView) contentView.findViewById(R.id.common_expand);
        expandList.setOnChildClickListener(this);
        adapter = new PatientGroupAdapter(new PatientGroupRequest(), expandList);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up groups or patients changed in activities started from
        // this screen.
        adapter.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_manage:
                startActivity(new Intent(v.getContext(), GroupManageActivity.class));
                break;
            case R.id.batch_send:
                // CLEAR_TOP brings back an existing BatchMainActivity in the task instead of
                // stacking another, dropping whatever sits above it.
                startActivity(new Intent(v.getContext(), BatchMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        MessageTarget target = (MessageTarget) adapter.getChild(groupPosition, childPosition);
        // Returning false when the adapter has no child at that position leaves the click to the
        // list's default handling.
        if (target == null) return false;
        // Opens the profile for the patient id of the tapped entry.
        startActivity(PatientInfoActivity.newIntent(parent.getContext(), target.getPatientId()));
        return true;
    }
}
