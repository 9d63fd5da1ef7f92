/*
 * Lists ServiceItem entries loaded by a ServiceList request through BaseListAdapter, each row
 * showing a name, a content text and a fee line. Only the row itself is clickable; onClick reads
 * the item from the row's tag set in bindHolder and hands it to the inherited onItemClickListener.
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
import com.fenbevia.renbo.concrete.base.bean.ServiceItem;
import com.fenbevia.renbo.concrete.base.request.ServiceList;
import com.fenbevia.renbo.util.AppHelper;

import java.util.Locale;

public class FeeAdapter extends BaseListAdapter implements View.OnClickListener {
    static class FeeViewHolder extends BaseHolder {
        TextView nameView;
        TextView typeView;
        TextView feeView;

        public FeeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            typeView = (TextView) itemView.findViewById(R.id.common_type);
            feeView = (TextView) itemView.findViewById(R.id.common_fee);
        }
    }

    public FeeAdapter(Context context, ServiceList request) {
        super(context, request);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FeeViewHolder createHolder(ViewGroup parent, int viewType) {
        FeeViewHolder holder = new FeeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fee_item_layout, parent, false));
        // Only row clicks are wired, so onClick only needs to match the row id.
        holder.itemView.setOnClickListener(this);

        return holder;
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        bindHolder((FeeViewHolder)holder, (ServiceItem)data, position);
    }

    public void bindHolder(FeeViewHolder holder, ServiceItem data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        // Null name and content show as empty text instead of failing.
        holder.nameView.setText(data.getName() == null ? "" : data.getName());
        holder.typeView.setText(data.getContent() == null ? "" : data.getContent());
        // Locale.CHINA with "%.2f" always gives two decimals after a '.', the form the regex below
        // expects. The regex keeps the shortest prefix followed by an optional point and zeros to
        // the end: "12.50" becomes "12.5", "12.00" becomes "12", "100.00" becomes "100", and
        // "12.34" does not match and stays. The result is followed by the yuan label, a slash,
        // getNum and getUnit.
        String fee = String.format(Locale.CHINA, "%.2f", AppHelper.fenToYuanDecimal(data.getCharge()));
        // strip trailing zeros (and a trailing decimal point) from the formatted fee
        holder.feeView.setText(String.format(Locale.CHINA, "%s元/%d%s",
                fee.replaceAll("^(.+?)\\.?0+$", "$1"), data.getNum(), data.getUnit()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the row view reaches here; clicks without a tag or without a listener are
            // dropped.
            case R.id.container_id:
                ServiceItem data = (ServiceItem) view.getTag(R.id.common_data);
                if (data != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
                break;
            default:
                break;
        }
    }
}
