/*
 * Shows IdNameItem groups loaded through a GroupList request, each row a name with a divider that
 * is hidden under the last data row. Click and long-click listeners sit on the name view, not the
 * row, and both read the item back from the name view's tag. A click goes to the inherited
 * onItemClickListener, and a long press goes to the listener set with setListener unless the
 * group's id is 1. ModGroupAdapter reuses these rows and overrides bindHolder and onLongClick.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.BaseListAdapter;
import com.fenbevia.renbo.concrete.base.bean.IdNameItem;
import com.fenbevia.renbo.concrete.base.request.GroupList;

public class GroupsAdapter extends BaseListAdapter implements View.OnClickListener, View.OnLongClickListener {
    static class GroupViewHolder extends BaseHolder {
        TextView nameView;
        View lineView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            lineView = itemView.findViewById(R.id.common_line_id);
        }
    }

    /**
     * Receives the group whose name was long-pressed.
     */
    public interface OnGroupLongClickListener {
        void onGroupLongClick(IdNameItem item);
    }

    /**
     * Null until setListener is called; while null, long presses are never consumed.
     */
    private OnGroupLongClickListener listener;

    public GroupsAdapter(Context context, GroupList request) {
        super(context, request);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GroupViewHolder createHolder(ViewGroup parent, int viewType) {
        GroupViewHolder holder = new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_layout, parent, false));
        // Only the name view takes clicks, so taps elsewhere in the row do nothing and onClick
        // matches on R.id.name.
        holder.nameView.setOnClickListener(this);
        holder.nameView.setOnLongClickListener(this);

        return holder;
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        bindHolder((GroupViewHolder)holder, (IdNameItem)data, position);
    }

    public void bindHolder(GroupViewHolder holder, IdNameItem data, int position) {
        // The tag goes on the name view because that is the view both listeners receive.
        holder.nameView.setTag(R.id.common_data, data);
        holder.nameView.setText(data.getName() == null ? "" : data.getName());
        // Example: 3 groups plus a footer give getItemCount 4, so position 2, the last group,
        // hides its divider.
        holder.lineView.setVisibility(position == getItemCount() - (hasFooter() ? 2 : 1) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        IdNameItem data = (IdNameItem) view.getTag(R.id.common_data);

        switch (view.getId()) {
            // The id check keeps this handler to name views even though only they are wired now.
            case R.id.name:
                if (data != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        IdNameItem data = (IdNameItem) view.getTag(R.id.common_data);

        // A view without a tag falls through to false, leaving the press unconsumed.
        if (data != null) {
            switch (view.getId()) {
                case R.id.name:
                    // the group with id 1 does not react to long clicks
                    if (data.getId() != 1 && listener != null) {
                        listener.onGroupLongClick(data);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }

        // A long press that reached the listener is consumed above, so its release is no click. In
        // every other case the release may still count as a normal click and call onItemClick.
        return false;
    }

    /**
     * Replaces the long-press listener; passing null turns long presses off again.
     */
    public void setListener(OnGroupLongClickListener listener) {
        this.listener = listener;
    }
}
