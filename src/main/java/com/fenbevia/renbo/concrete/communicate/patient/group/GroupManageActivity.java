/*
 * Lists the user's groups and lets them add a group from a dialog or delete one by long press.
 * Each change goes out as a request whose callback comes back to onResult. That method reloads the
 * whole list through the adapter's refresh, so the list is not edited in place. The activity is
 * also the listener for the add dialog, for long clicks, and for request results. createAdapter is
 * the hook a subclass overrides to supply a different adapter, such as a picker that still keeps
 * these add and delete actions.
 */
package com.fenbevia.renbo.concrete.communicate.patient.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.adapter.GroupsAdapter;
import com.fenbevia.renbo.concrete.base.bean.IdNameItem;
import com.fenbevia.renbo.concrete.base.fragment.BaseEditTextChoiceFragment;
import com.fenbevia.renbo.concrete.base.request.GroupCreateRequest;
import com.fenbevia.renbo.concrete.base.request.GroupList;
import com.fenbevia.renbo.concrete.base.request.GroupRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.Locale;

@InitTitle(titleResId = R.string.community_hint3)
public class GroupManageActivity extends LoadingActivity
        implements View.OnClickListener, GroupsAdapter.OnGroupLongClickListener, BaseEditTextChoiceFragment.OnConfirmListener, ResultListener2<Object> {

    /**
     * Set once in initViews and then refreshed after every successful create or delete.
     */
    private GroupsAdapter groupsAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.group_manage_layout);

        findViewById(R.id.common_add).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With a null item animator, a full refresh redraws rows without any item animations.
        recyclerView.setItemAnimator(null);
        // Goes through the overridable factory, so a subclass's adapter also gets this activity as
        // its long-click listener and is the one that gets refreshed.
        groupsAdapter = createAdapter();
        groupsAdapter.setListener(this);

        recyclerView.setAdapter(groupsAdapter);

        // The first load of the group list. Later reloads happen only from onResult.
        groupsAdapter.refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_add: {
                // A new dialog is made on each tap. Its confirm callback reaches onConfirm with
                // the entered name.
                final AddGroupFragment fragment = new AddGroupFragment();
                fragment.setOnConfirmListener(this);
                fragment.show(getSupportFragmentManager(), null);
            }
            break;
        }
    }

    @Override
    public void onConfirm(String name) {
        // This activity is passed as the context, listener and result target. When the request
        // completes, onResult sees GroupCreateRequest.REQUEST_CODE.
        GroupCreateRequest request = new GroupCreateRequest(name, this, this, this);
        request.start();
    }

    @Override
    public void onGroupLongClick(final IdNameItem group) {
        // One listener serves both dialog buttons. Only the positive button sends the request
        // built from the group's id, and its result comes back as GroupRequest.GROUP_TYPE.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        GroupRequest request = new GroupRequest(group.getId(), GroupManageActivity.this, GroupManageActivity.this, GroupManageActivity.this);
                        request.start();
                    }
                    break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        // The message shows the long-pressed group's name, for example "删除分组: Family", with yes
        // and no buttons.
        final AlertDialog dialog = new AlertDialog.Builder(this).setMessage(String.format(Locale.CHINA, "删除分组: %s", group.getName()))
                .setPositiveButton("是", listener).setNegativeButton("否", listener).create();
        dialog.show();
    }

    @Override
    public void onResult(Object result, int taskId, RequestTask task) {
        // Both request types finish by reloading the full list from the server-backed GroupList.
        // Any other task id is ignored.
        switch (taskId) {
            case GroupRequest.GROUP_TYPE:
                groupsAdapter.refresh();
                break;

            case GroupCreateRequest.REQUEST_CODE:
                groupsAdapter.refresh();
                break;

            default:
        }
    }

    /**
     * Subclasses override this to change how rows behave. The adapter's data source is a fresh
     * GroupList.
     */
    protected GroupsAdapter createAdapter() {
        return new GroupsAdapter(this, new GroupList());
    }
}
