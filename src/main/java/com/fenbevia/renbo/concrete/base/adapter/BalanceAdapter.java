/*
 * Shows paged money bill entries from a MoneyBill, one row per ScoreRecord with an operator text
 * and a date. createItemHolder and bindItem cast and forward to the typed createHolder and
 * bindItem. Binding tags each row with its record. onClick forwards only withdrawal records to
 * onItemClickListener, and the arrow drawn next to the date marks exactly those records.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.PageAdapter;
import com.fenbevia.renbo.concrete.base.bean.ScoreRecord;
import com.fenbevia.renbo.concrete.base.request.MoneyBill;

import java.util.Locale;

public class BalanceAdapter extends PageAdapter implements View.OnClickListener {

    public BalanceAdapter(Context context, MoneyBill bill) {
        super(context, bill);
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        bindItem((BalanceHolder) holder, (ScoreRecord) data, position);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BalanceHolder createHolder(ViewGroup parent, int viewType) {
        BalanceHolder balanceHolder = new BalanceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_item_layout, parent, false));
        balanceHolder.itemView.setOnClickListener(this);
        return balanceHolder;
    }

    public void bindItem(BalanceHolder holder, ScoreRecord scoreRecord, int position) {
        // The tag is refreshed on each bind so clicks on a recycled row report the record it shows
        // now.
        holder.itemView.setTag(R.id.common_data, scoreRecord);
        holder.reasonText.setText(scoreRecord.getOperator() == null ? "" : scoreRecord.getOperator());
        // %tY-%<tm-%<td prints year, month and day from one argument, since %< reuses the previous
        // argument instead of taking a new one. The arrow call below passes 0 for non-withdrawal
        // rows, which clears any arrow left on a recycled row.
        holder.timeText.setText(String.format(Locale.CHINA, "%tY-%<tm-%<td", scoreRecord.getTime()));
        //提现记录显示箭头
        holder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, scoreRecord.getType() == ScoreRecord.ScoreRecordType.DOCTOR_WITHDRAW ? R.drawable.forward_icon : 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                ScoreRecord scoreRecord = (ScoreRecord) v.getTag(R.id.common_data);
                // Every row has this listener, but records of any other type are ignored, matching
                // the arrow shown only on withdrawal rows.
                if (scoreRecord != null && onItemClickListener != null && scoreRecord.getType() == ScoreRecord.ScoreRecordType.DOCTOR_WITHDRAW) {
                onItemClickListener.onItemClick(scoreRecord); }
                break;
        }
    }

    static class BalanceHolder extends BaseHolder {

        TextView reasonText;
        TextView timeText;

        public BalanceHolder(View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.common_reason);
            timeText = itemView.findViewById(R.id.time_id);
        }
    }
}
