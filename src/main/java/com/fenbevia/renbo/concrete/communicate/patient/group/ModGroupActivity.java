/*
 * Reuses the group management screen as a group picker. The caller passes the currently selected
 * group id in the intent. createAdapter hands that id to ModGroupAdapter and registers this
 * activity for item clicks. A tap returns the chosen group's id to the caller under the same "id"
 * key and closes the screen. The inherited add and delete actions stay available.
 */
package com.fenbevia.renbo.concrete.communicate.patient.group;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.adapter.GroupsAdapter;
import com.fenbevia.renbo.concrete.base.adapter.ModGroupAdapter;
import com.fenbevia.renbo.concrete.base.bean.IdNameItem;
import com.fenbevia.renbo.concrete.base.request.GroupList;

@InitTitle(titleResId = R.string.community_hint3)
public class ModGroupActivity extends GroupManageActivity implements BaseRecycleAdapter.ItemClickListener {

    @Override
    public void onItemClick(Object item) {
        finishWithGroup((IdNameItem) item);
    }

    /**
     * The "id" extra written here is read back in createAdapter, where a missing value becomes -1.
     */
    public static Intent createIntent(Context context, int curId) {
        final Intent intent = new Intent(context, ModGroupActivity.class);
        intent.putExtra("id", curId);
        return intent;
    }

    @Override
    protected GroupsAdapter createAdapter() {
        final int curId = getIntent().getIntExtra("id", -1);
        // Runs inside the parent's initViews. The parent then sets this activity as its long-click
        // listener, so long press still offers deletion.
        final GroupsAdapter adapter = new ModGroupAdapter(this, new GroupList(), curId);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    public void finishWithGroup(IdNameItem group) {
        // The caller reads the picked group's id from the result intent's "id" extra.
        setResult(RESULT_OK, new Intent().putExtra("id", group.getId()));
        finish();
    }
}
