/*
 * Pages a patient's DiaryEntry records into a RecyclerView timeline through PageAdapter, with an
 * optional header view. Each row shows a formatted date, the description and a strip of thumbnails
 * built at bind time, and its connector lines are hidden above the first record and below the
 * last. The adapter itself handles clicks. A thumbnail click reports its index and the entry's
 * picture list to OnImageClickListener, and a click on the row root goes to the inherited
 * onItemClickListener. Both paths find the entry through the common_data tag that bindRecord sets.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.PageAdapter;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.base.request.MedicalHistoryRequest;
import com.fenbevia.renbo.concrete.base.bean.DiaryEntry;
import com.fenbevia.renbo.imageLoader.ImageLoader;

import java.util.List;
import java.util.Locale;

public class PatientRecordAdapter extends PageAdapter implements View.OnClickListener {

    public interface OnImageClickListener {
        void onImageClick(int position, List<String> images);
    }

    private OnImageClickListener listener;

    /**
     * Padding and edge length of each thumbnail in pixels, converted once in the constructor from
     * 5dp and 80dp so that binding does not repeat the conversion.
     */
    final int thumbPadding;
    final int thumbSize;

    public PatientRecordAdapter(@NonNull Context context, @Nullable View header, MedicalHistoryRequest request) {
        super(context, header, request);
        thumbPadding = AppManager.getInstance().dipToPx(5);
        thumbSize = AppManager.getInstance().dipToPx(80);
    }

    public PatientRecordAdapter(@NonNull Context context, MedicalHistoryRequest request) {
        this(context, null, request);
    }

    // Untyped entry points of the base adapter, forwarded to the typed versions below.
    @Override
    public void bindItem(BaseHolder holder, Object item, int position) {
        bindRecord((RecordHolder) holder, (DiaryEntry) item, position);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecordHolder createHolder(ViewGroup parent, int viewType) {
        RecordHolder holder = new RecordHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patient_record_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public void bindRecord(RecordHolder holder, DiaryEntry entry, int position) {
        // The first record sits at adapter position 1 when there is a header and 0 otherwise, and
        // only that record hides its upper line.
        holder.upLine.setVisibility(position == (hasHeader() ? 1 : 0) ? View.INVISIBLE : View.VISIBLE);
        // The last record is at getItemCount() minus 2 when there is a footer and getItemCount()
        // minus 1 otherwise. For example, 6 items with a footer hide the bottom line at position
        // 4. INVISIBLE keeps the line's space.
        holder.bottomLine.setVisibility(position == getItemCount() - (hasFooter() ? 2 : 1) ?
                View.INVISIBLE : View.VISIBLE);
        holder.itemView.setTag(R.id.common_data, entry);
        holder.timeView.setText(
                String.format(Locale.CHINA, "%tY年%<tm月%<td日 %<tH:%<tM", entry.getDate()));
        holder.contentView.setText(entry.getDescription() == null ? "" : entry.getDescription());
        // A null pics list is treated the same as an empty one.
        int imagesSize = entry.getPics() == null ? 0 : entry.getPics().size();
        if (imagesSize <= 0) {
            // GONE hides the strip completely, so a record without pictures leaves no space for
            // it.
            holder.imageLayout.setVisibility(View.GONE);
        } else {
            holder.imageLayout.setVisibility(View.VISIBLE);
            // Removes old thumbnails before adding new ones, so a recycled row never shows a
            // previous entry's pictures.
            holder.imageLayout.removeAllViews();
            for (int i = 0; i < imagesSize; i++) {
                ImageView imageView = new ImageView(holder.imageLayout.getContext());
                // All thumbnails share one id, which is how onClick tells a thumbnail click from a
                // row click. The thumbnail's index is stored under common_position.
                imageView.setId(R.id.common_image_view_id);
                imageView.setOnClickListener(this);
                imageView.setTag(R.id.common_data, entry);
                imageView.setTag(R.id.common_position, i);
                imageView.setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each thumbnail is thumbSize by thumbSize pixels, with the padding inside that
                // size.
                holder.imageLayout.addView(imageView, thumbSize, thumbSize);
                ImageLoader.getInstance().display(entry.getPics().get(i), R.drawable.place_holder, imageView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Thumbnails and the row root both carry the entry under common_data, so it is read once
        // before branching.
        DiaryEntry entry = (DiaryEntry) v.getTag(R.id.common_data);
        switch (v.getId()) {
            case R.id.common_image_view_id:
                if (entry == null) {
                    break;
                }
                // Falls back to index 0 if the position tag is missing or is not an Integer.
                int position = (v.getTag(R.id.common_position) instanceof Integer) ? (Integer) v.getTag(R.id.common_position)
                        : 0;
                // An entry without pictures sends nothing to the listener.
                if (entry.getPics() == null || entry.getPics().isEmpty()) {
                    break;
                }
                if (listener != null) {
                    listener.onImageClick(position, entry.getPics());
                }
                break;

            case R.id.container_id:
                // onItemClickListener comes from BaseRecycleAdapter. This case fires only when the row root's id
                // is container_id.
                if (entry != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick(entry);
                }
                break;
        }
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    static class RecordHolder extends BaseHolder {
        View upLine;
        View bottomLine;
        TextView timeView;
        TextView contentView;
        LinearLayout imageLayout;

        public RecordHolder(View itemView) {
            super(itemView);
            upLine = itemView.findViewById(R.id.up_line);
            bottomLine = itemView.findViewById(R.id.btm_line);
            timeView = (TextView) itemView.findViewById(R.id.time_id);
            contentView = (TextView) itemView.findViewById(R.id.common_content_id);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.image_layout);
        }
    }
}
