/*
 * Shows a one-line name list for any Named type loaded by a CacheableJsonListRequest through
 * BaseListAdapter. Each row stores its item as a tag, and a row click reads it back and passes it
 * to the inherited onItemClickListener.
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
import com.fenbevia.renbo.bean.Named;
import com.fenbevia.renbo.model.CacheableJsonListRequest;

public class NamesAdapter<T extends Named, P extends CacheableJsonListRequest<T>> extends BaseListAdapter implements View.OnClickListener {
    static class NameViewHolder extends BaseHolder {
        TextView nameView;

        public NameViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Takes the raw request type, so its element type is not checked against T here.
     */
    public NamesAdapter(Context context, CacheableJsonListRequest request) {
        super(context, request);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NameViewHolder createHolder(ViewGroup parent, int viewType) {
        NameViewHolder holder = new NameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.department_item_layout, parent, false));
        // Only the row is clickable; onClick matches it by the container_id id.
        holder.itemView.setOnClickListener(this);

        return holder;
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        // Items arrive as Object and are cast to T; each must implement Named for getName to work.
        bindHolder((NameViewHolder)holder, (T)data, position);
    }

    public void bindHolder(NameViewHolder holder, T data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        // A null name shows as empty text.
        holder.nameView.setText(data.getName() == null ? "" : data.getName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_id:
                // Dropped when the row has no tag or no item-click listener is set.
                T data = (T) view.getTag(R.id.common_data);
                if (data != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
                break;
            default:
                break;
        }
    }
}
