/*
 * Lists insurance application records from an InsuranceApplyList, one row per InsuranceRecord
 * showing a name, a status and a divider. The base adapter's createItemHolder and bindItem hooks
 * forward to createRecordHolder and bindRecord, casting the holder and data to their concrete
 * types. Each row view is tagged with its record when bound, and onClick reads that tag back to
 * pass the record to onItemClickListener.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.BaseListAdapter;
import com.fenbevia.renbo.concrete.base.bean.InsuranceRecord;
import com.fenbevia.renbo.concrete.base.request.InsuranceApplyList;

public class ApplyRecordAdapter extends BaseListAdapter implements View.OnClickListener {

    public ApplyRecordAdapter(Context context, InsuranceApplyList list) {
        super(context, list);
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        bindRecord((ApplyRecordHolder) holder, (InsuranceRecord) data, position);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    public ApplyRecordHolder createRecordHolder(ViewGroup parent, int viewType) {
        // Every row gets this adapter as its click listener at creation. Which record a click
        // reports depends only on the tag set later in bindRecord.
        ApplyRecordHolder holder = new ApplyRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.addr_record_item_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public void bindRecord(ApplyRecordHolder holder, InsuranceRecord record, int position) {
        // The tag is rewritten on every bind, so a recycled row always reports the record it is
        // showing now.
        holder.itemView.setTag(R.id.common_data, record);
        holder.nameText.setText(record.getInsName() == null ? "" : record.getInsName());
        holder.statusText.setText(record.getStatusName() == null ? "" : record.getStatusName());
        //隐藏分割线
        holder.divider.setVisibility(position == getItemCount() - (hasFooter() ? 2 : 1) ? View.GONE : View.VISIBLE);
        // Both branches set a color, so a recycled row never keeps the pending color from an
        // earlier record.
        switch (record.getStatus()) {
            case PENDING:
                holder.statusText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.blue8));
                break;
            default:
                holder.statusText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_color1));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fires only if the row's root view has the id container_id in the item layout. Clicks
            // reaching this listener with any other id do nothing.
            case R.id.container_id:
                InsuranceRecord item = (InsuranceRecord) v.getTag(R.id.common_data);
                if (item != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
                break;
        }
    }

    /**
     * 申请记录元素
     */
    static class ApplyRecordHolder extends BaseHolder {
        TextView nameText;
        TextView statusText;
        View divider;

        /**
         * Looks up the three views once per inflated row, so binding never searches the view tree
         * again.
         */
        public ApplyRecordHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            statusText = itemView.findViewById(R.id.status_id);
            divider = itemView.findViewById(R.id.common_line_id);
        }
    }
}
