/*
 * Shows pages of batch messages from a MessageBatch, one row per MessageRecord. Each row shows the
 * creation time, the content, a recipient count and one chip per target patient, wrapped in a
 * FlexboxLayout. createItemHolder and bindItem cast and forward to the typed createHolder and
 * bindItem. Rows have no click handling.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.PageAdapter;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.base.bean.MessageRecord;
import com.fenbevia.renbo.concrete.base.bean.MessageTarget;
import com.fenbevia.renbo.concrete.base.request.MessageBatch;

import java.util.Locale;

public class BatMsgAdapter extends PageAdapter {
    /**
     * 10 dp converted to pixels once per adapter, then used as the margin on all four sides of
     * every chip.
     */
    private final int chipMargin = AppManager.getInstance().dipToPx(10);

    public BatMsgAdapter(@NonNull Context context, MessageBatch batch) {
        super(context, batch);
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        bindItem((BatMsgHolder) holder, (MessageRecord) data, position);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BatMsgHolder createHolder(ViewGroup parent, int viewType) {
        return new BatMsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.batch_msg_item_layout, parent, false));
    }

    public void bindItem(BatMsgHolder holder, MessageRecord record, int position) {
        // Prints the date plus 24-hour hour and minute, all from the one createTime argument
        // through %<.
        holder.timeText.setText(String.format(Locale.CHINA, "%tY-%<tm-%<td %<tH:%<tM", record.getCreateTime()));
        holder.contentText.setText(record.getContent() == null ? "" : record.getContent());
        int count = record.getTargets().size();
        // The hint number and the chip count come from the same size. For example, three targets
        // give a hint of 3 and three chips.
        holder.hintText.setText(String.format(Locale.CHINA, "您将发送消息给%d位患者:", count));
        // Rows are recycled, so old chips are removed first. Without this, a reused row would keep
        // the previous record's patients and add the new ones after them.
        holder.patientContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inflated with no parent, so the layout root's own layout attributes are not applied.
            // The params built above supply the size and margins instead.
            TextView patient = (TextView) LayoutInflater.from(holder.timeText.getContext()).inflate(R.layout.batch_patinet_item_layout, null);
            params.rightMargin = params.leftMargin = params.topMargin = params.bottomMargin = chipMargin;
            holder.patientContainer.addView(patient, params);
            // Chips follow the order of the targets list.
            MessageTarget target = record.getTargets().get(i);
            patient.setText(target.getName() == null ? "" : target.getName());
        }
    }

    static class BatMsgHolder extends BaseHolder {
        FlexboxLayout patientContainer;
        TextView timeText;
        TextView hintText;
        TextView contentText;

        public BatMsgHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time_id);
            hintText = itemView.findViewById(R.id.common_hint);
            patientContainer = itemView.findViewById(R.id.patient_container);
            contentText = itemView.findViewById(R.id.common_content_id);
        }
    }
}
