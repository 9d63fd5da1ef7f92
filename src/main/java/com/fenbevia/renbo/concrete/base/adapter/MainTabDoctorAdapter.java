/*
 * Lists at most ten DoctorItem entries from a DocRequest, each row with an avatar, name, title,
 * hospital and department, intro and a divider. Items arrive through setData or setItems, and both
 * end in the overridden setItems that trims a longer list to its first ten. A row click goes to
 * this adapter's own OnDoctorClickListener, not to the inherited onItemClickListener. The optional
 * empty view is passed up to BaseListAdapter.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.BaseListAdapter;
import com.fenbevia.renbo.concrete.base.bean.DoctorItem;
import com.fenbevia.renbo.concrete.base.request.DocRequest;
import com.fenbevia.renbo.imageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainTabDoctorAdapter extends BaseListAdapter implements View.OnClickListener {
    public interface OnDoctorClickListener {
        void onDoctorClick(DoctorItem data);
    }

    static class DoctorViewHolder extends BaseHolder {
        ImageView avatarView;
        TextView nameView;
        TextView titleView;
        TextView hospitalView;
        TextView contentView;
        View lineView;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            titleView = (TextView) itemView.findViewById(R.id.title_);
            hospitalView = (TextView) itemView.findViewById(R.id.common_hospital);
            contentView = (TextView) itemView.findViewById(R.id.common_content_id);
            lineView = itemView.findViewById(R.id.common_line_id);
        }
    }

    /**
     * Set by the four-argument constructor or setListener; while null, row clicks do nothing.
     */
    private OnDoctorClickListener listener;

    public MainTabDoctorAdapter(Context context, DocRequest request) {
        // No empty view and no click listener.
        this(context, request, null);
    }

    public MainTabDoctorAdapter(Context context, DocRequest request, View emptyView) {
        // The click listener stays null until setListener is called.
        this(context, request, null, emptyView);
    }

    public MainTabDoctorAdapter(Context context, DocRequest request, OnDoctorClickListener listener, View emptyView) {
        super(context, request, emptyView);

        this.listener = listener;
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DoctorViewHolder createHolder(ViewGroup parent, int viewType) {
        DoctorViewHolder holder = new DoctorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_tab_doctor_item_layout, parent, false));
        holder.itemView.setOnClickListener(this);

        return holder;
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        bindHolder((DoctorViewHolder)holder, (DoctorItem)data, position);
    }

    public void bindHolder(DoctorViewHolder holder, DoctorItem data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        // A null avatar is passed as an empty string, with doctor_head given as the default
        // drawable.
        ImageLoader.getInstance().display(data.getAvatar() == null ? "" : data.getAvatar(), R.drawable.doctor_head, holder.avatarView);
        holder.nameView.setText(data.getName() == null ? "" : data.getName());
        holder.titleView.setText(data.getTitle() == null ? "" : data.getTitle());
        // Hospital and department are joined by a single space.
        holder.hospitalView.setText(String.format(Locale.CHINA, "%1$s %2$s", data.getHospital(), data.getDepartment()));
        // The intro, or empty text when null, follows a fixed label.
        holder.contentView.setText(String.format(Locale.CHINA, "简介：%s", data.getIntro() == null ? "" : data.getIntro()));
        // Example: 10 doctors plus a footer give getItemCount 11, so position 9 hides its divider.
        holder.lineView.setVisibility(position == getItemCount() - (hasFooter() ? 2 : 1) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setData(Object data) {
        // Sends raw data through setItems so the ten-item cap applies here too; the data must be a
        // List.
        setItems((List)data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_id:
                // The item comes from the tag set in bindHolder; nothing happens without it or
                // without a listener.
                DoctorItem item = (DoctorItem) view.getTag(R.id.common_data);
                if (item != null && listener != null) {
                    listener.onDoctorClick(item);
                }
                break;
            default:
                break;
        }
    }

    // shows at most the first 10 doctors
    @Override
    public void setItems(List items) {
        // Example: 25 items become a new list of the first 10; 10 or fewer are passed on as the
        // same list object, not copied.
        List result = items;

        // Both checks test the same size, so the new list is only made and filled when there are
        // more than ten items.
        if (items.size() > 10) {
            result = new ArrayList(10);
        }

        if (items.size() > 10) {
            for (int i = 0; i < 10; ++i) {
                result.add(items.get(i));
            }
        }

        super.setItems(result);
    }

    /**
     * Replaces the doctor click listener; passing null turns row clicks off.
     */
    public void setListener(OnDoctorClickListener listener) {
        this.listener = listener;
    }
}
