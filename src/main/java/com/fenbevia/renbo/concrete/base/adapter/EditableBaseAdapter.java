/*
 * Shows a list of Identified items as rows with a name, a divider and a delete button, on top of
 * HeaderFooterAdapter with its optional header and footer. createHolder builds each row and sends
 * both row clicks and delete clicks to this adapter's onClick. bindHolder fills the row and stores
 * the item as a tag on both clickable views, and onClick reads that tag back to pass the item to
 * the item-click listener or the delete listener. The delete button shows only when a delete
 * listener was given, and subclasses change a row's look by overriding bindHolder after calling
 * super.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.renbo.bean.Identified;

import java.util.ArrayList;

public class EditableBaseAdapter<T extends Identified> extends HeaderFooterAdapter implements View.OnClickListener {
    /**
     * A null listener turns deleting off: bindHolder hides every delete view and onClick ignores
     * delete clicks.
     */
    protected OnItemDeleteListener<T> listener;

    static class EditableViewHolder extends BaseHolder {
        TextView nameView;
        TextView deleteView;
        View lineView;

        public EditableViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            deleteView = (TextView) itemView.findViewById(R.id.common_delete);
            lineView = itemView.findViewById(R.id.common_line_id);
        }
    }

    public EditableBaseAdapter(View headView) {
        this(headView, null);
    }

    public EditableBaseAdapter(OnItemDeleteListener<T> listener) {
        this(null, listener);
    }

    public EditableBaseAdapter(View headView, OnItemDeleteListener<T> listener) {
        this(headView, listener, null);
    }

    public EditableBaseAdapter(View headView, OnItemDeleteListener<T> listener, View footView) {
        // The adapter starts with an empty item list, so rows appear only after items are supplied
        // through the parent adapter.
        super(headView, new ArrayList(0), footView);
        this.listener = listener;
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EditableViewHolder createHolder(ViewGroup parent, int viewType) {
        EditableViewHolder holder = new EditableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.organization_remove_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        // One listener serves every holder, so onClick tells the views apart by id and finds the
        // item through the tag set in bindHolder.
        holder.deleteView.setOnClickListener(this);

        return holder;
    }

    @Override
    public void bindItem(BaseHolder baseHolder, Object data, int position) {
        // The parent hands items over as Object, so they are cast to T here before the typed
        // bindHolder runs.
        bindHolder((EditableViewHolder) baseHolder, (T)data, position);
    }

    public void bindHolder(EditableViewHolder holder, T data, int position) {
        // Both clickable views carry the item, so either click recovers it without looking up a
        // position.
        holder.itemView.setTag(R.id.common_data, data);
        holder.deleteView.setTag(R.id.common_data, data);
        holder.nameView.setText(data.getName() == null ? "" : data.getName());
        // hide the divider under the last data item (the footer, if any, comes after it)
        holder.lineView.setVisibility(position == getItemCount() - (hasFooter() ? 2 : 1) ? View.GONE : View.VISIBLE);
        // Set on every bind because holders are recycled; a subclass that overrides bindHolder can
        // still change this afterwards.
        holder.deleteView.setVisibility((listener != null) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        T data = (T) view.getTag(R.id.common_data);

        // A click on the delete view goes to the delete listener, and a click on a view whose id
        // is container_id goes to the inherited onItemClickListener; other ids do nothing, and
        // both paths skip when the tag or the listener is null.
        switch (view.getId()) {
            case R.id.common_delete:
                if (data != null && listener != null) {
                    listener.onItemDelete(data);
                }
                break;
            case R.id.container_id:
                if (data != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called with the item whose delete view was clicked; the adapter removes nothing from its
     * list itself.
     */
    public interface OnItemDeleteListener<T> {
        void onItemDelete(T data);
    }
}
