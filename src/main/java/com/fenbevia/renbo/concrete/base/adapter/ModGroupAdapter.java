/*
 * Reuses GroupsAdapter's rows to pick a group: the row whose id equals selectedId shows a check
 * drawable at its right edge, and long presses are turned off.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.base.bean.IdNameItem;
import com.fenbevia.renbo.concrete.base.request.GroupList;

public class ModGroupAdapter extends GroupsAdapter {
    /**
     * Fixed at construction and never changed here, so marking another group needs a new adapter.
     */
    private int selectedId;

    public ModGroupAdapter(Context context, GroupList request, int selectedId) {
        super(context, request);

        this.selectedId = selectedId;
    }

    @Override
    public void bindHolder(GroupViewHolder holder, IdNameItem data, int position) {
        super.bindHolder(holder, data, position);

        // The arguments are left, top, right, bottom; passing 0 clears the drawable, so a recycled
        // row does not keep an old check.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectedId == data.getId() ? R.drawable.ico_seleted3 : 0, 0);
    }

    @Override
    public boolean onLongClick(View view) {
        // Always false, so the group long-press listener is never called even if set, and the
        // release may still count as a click.
        return false;
    }
}
