/*
 * Shows the income records of a ScoreDetail, one row per IncomeRecord with a name, a date and an
 * amount. createItemHolder and bindItem cast and forward to the typed createHolder and bindItem.
 * Rows get no click listener, so this adapter has no item clicks.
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
import com.fenbevia.renbo.concrete.base.bean.IncomeRecord;
import com.fenbevia.renbo.concrete.base.request.ScoreDetail;

import java.util.Locale;

public class BonusAdapter extends BaseListAdapter {

    public BonusAdapter(Context context, ScoreDetail detail) {
        super(context, detail);
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        bindItem((BonusHolder) holder, (IncomeRecord) data, position);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BonusHolder createHolder(ViewGroup parent, int viewType) {
        BonusHolder bonusHolder = new BonusHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bonus_item_layout, parent, false));
        return bonusHolder;
    }

    public void bindItem(BonusHolder holder, IncomeRecord incomeRecord, int position) {
        // A null name shows as empty text.
        holder.reasonText.setText(incomeRecord.getName() == null ? "" : incomeRecord.getName());
        // Prints year, month and day from the one time argument, since %< reuses it for the month
        // and day.
        holder.timeText.setText(String.format(Locale.CHINA, "%tY-%<tm-%<td", incomeRecord.getTime()));
        // The amount goes through String.valueOf, so it shows with no unit and no added
        // formatting.
        holder.countText.setText(String.valueOf(incomeRecord.getAmount()));
    }

    static class BonusHolder extends BaseHolder {

        TextView reasonText;
        TextView countText;
        TextView timeText;

        public BonusHolder(View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.common_reason);
            countText = itemView.findViewById(R.id.count);
            timeText = itemView.findViewById(R.id.time_id);
        }
    }
}
