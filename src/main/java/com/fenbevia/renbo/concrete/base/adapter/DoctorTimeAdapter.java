/*
 * Edits a doctor's visiting time slots from a DoctorVisitList, one row per TimeSlot with a label,
 * start and end times and a patient count. createHolder wires the delete button and the three text
 * fields to onClick. bindItem tags all four with the row's TimeSlot, and onClick sends that slot
 * to the listener matching the clicked view's id. Whether rows can be edited depends on an
 * EnabledChecker asked on each bind, and rows are read-only when none is set. Each listener and
 * the checker are optional and can be set through their setters.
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
import com.fenbevia.renbo.annotation.EmptyHintAnnotation;
import com.fenbevia.renbo.concrete.base.bean.TimeSlot;
import com.fenbevia.renbo.concrete.base.request.DoctorVisitList;

import java.util.Locale;

/**
 * 医生时间段列表
 */
@EmptyHintAnnotation(emptyTextResId = R.string.mine_hint75)
public class DoctorTimeAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * Each listener stays null until its setter is called. onClick checks each one for null, so a
     * tap with no listener is simply dropped.
     */
    private OnTimeSlotClickListener timeSlotListener;
    private OnDeleteListener deleteListener;
    private OnCountClickListener countListener;
    private EnabledChecker enabledChecker;

    public DoctorTimeAdapter(Context context, DoctorVisitList list) {
        super(context, list, null);
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        bindItem((DoctorTimeHolder) holder, (TimeSlot) data, position);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DoctorTimeHolder createHolder(ViewGroup parent, int viewType) {
        DoctorTimeHolder doctorTimeHolder = new DoctorTimeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_time_item_layout, parent, false));
        // All four clickable views share this adapter as listener. onClick tells them apart by
        // view id.
        doctorTimeHolder.deleteButton.setOnClickListener(this);
        doctorTimeHolder.startText.setOnClickListener(this);
        doctorTimeHolder.endText.setOnClickListener(this);
        doctorTimeHolder.countText.setOnClickListener(this);
        return doctorTimeHolder;
    }

    public void bindItem(DoctorTimeHolder holder, TimeSlot timeSlot, int position) {
        holder.deleteButton.setTag(R.id.common_data, timeSlot);
        holder.startText.setTag(R.id.common_data, timeSlot);
        holder.endText.setTag(R.id.common_data, timeSlot);
        holder.countText.setTag(R.id.common_data, timeSlot);
        // Labels start at 1. Without a header, the row at position 0 reads 1. With a header,
        // position is used as is, so the first data row, at position 1, also reads 1.
        holder.nameText.setText(String.format(Locale.CHINA, "时间段%d", position + (hasHeader() ? 0 : 1)));
        // Hour and minute are zero-padded to two digits, so 9:05 shows as 09 : 05. A null start or
        // end leaves the field empty, which also clears text left on a recycled row.
        holder.startText.setText(timeSlot.getStart() == null ? "" : String.format(Locale.CHINA, "%02d : %02d", timeSlot.getStart().getHour(), timeSlot.getStart().getMinute()));
        holder.endText.setText(timeSlot.getEnd() == null ? "" : String.format(Locale.CHINA, "%02d : %02d", timeSlot.getEnd().getHour(), timeSlot.getEnd().getMinute()));
        // A count of 0 or less shows the mine_hint108 text instead of a number.
        holder.countText.setText(timeSlot.getNumber() > 0 ? String.format(Locale.CHINA, "%d人", timeSlot.getNumber()) : holder.countText.getResources().getString(R.string.mine_hint108));
        // The checker is read on each bind, so a change in its answer appears only on rows bound
        // afterwards.
        boolean enabled = enabledChecker != null && enabledChecker.isEnabled();
        // A disabled text view does not perform clicks, so onClick receives nothing from these
        // fields while editing is off.
        holder.startText.setEnabled(enabled);
        holder.endText.setEnabled(enabled);
        holder.countText.setEnabled(enabled);
        // When editing is off, the delete button is removed and the arrow icons are cleared, so
        // the row shows no edit controls.
        holder.deleteButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        holder.startText.setCompoundDrawablesWithIntrinsicBounds(0, 0, enabled ? R.drawable.forward_icon : 0, 0);
        holder.endText.setCompoundDrawablesWithIntrinsicBounds(0, 0, enabled ? R.drawable.forward_icon : 0, 0);
        holder.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, enabled ? R.drawable.forward_icon : 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The tag holds the slot from the last bind. A view without a tag is ignored before the id
        // is checked.
        TimeSlot timeSlot = (TimeSlot) v.getTag(R.id.common_data);
        if (timeSlot != null) {
            switch (v.getId()) {
                case R.id.common_delete:
                    if (deleteListener != null) {
                        deleteListener.onDelete(timeSlot);
                    }
                    break;
                case R.id.common_start:
                    if (timeSlotListener != null) {
                        timeSlotListener.onStartClick(timeSlot);
                    }
                    break;
                case R.id.common_end:
                    if (timeSlotListener != null) {
                        timeSlotListener.onEndClick(timeSlot);
                    }
                    break;
                case R.id.count:
                    if (countListener != null) {
                        countListener.onCountClick(timeSlot);
                    }
                    break;
            }
        }
    }

    public void setTimeSlotListener(OnTimeSlotClickListener timeSlotListener) {
        this.timeSlotListener = timeSlotListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setCountListener(OnCountClickListener countListener) {
        this.countListener = countListener;
    }

    public void setEnabledChecker(EnabledChecker enabledChecker) {
        this.enabledChecker = enabledChecker;
    }

    static class DoctorTimeHolder extends BaseHolder {
        View deleteButton;
        TextView nameText, startText, endText, countText;

        /**
         * Looks up the five row views once per inflated row. The ids must match the ones onClick
         * switches on.
         */
        public DoctorTimeHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.common_delete);
            nameText = itemView.findViewById(R.id.name);
            startText = itemView.findViewById(R.id.common_start);
            endText = itemView.findViewById(R.id.common_end);
            countText = itemView.findViewById(R.id.count);
        }
    }

    public interface OnCountClickListener {
        void onCountClick(TimeSlot slot);
    }

    public interface OnDeleteListener {
        void onDelete(TimeSlot slot);
    }

    /**
     * 获取是否可以编辑信息
     */
    public interface EnabledChecker {
        /**
         * Returning false, or setting no checker at all, makes every row read-only.
         */
        boolean isEnabled();
    }

    /**
     * Start and end taps arrive as separate callbacks, so the caller knows which time of the slot
     * was tapped.
     */
    public interface OnTimeSlotClickListener {
        void onStartClick(TimeSlot slot);

        void onEndClick(TimeSlot slot);
    }
}
