/*
 * Pages Article entries from an ArtRequest through PageAdapter, each row showing a thumbnail,
 * title, release date and view count. Instead of a divider view, each row carries a Boolean tag
 * under disable_divider_bool that is true on the last article row and on the footer. Row clicks
 * read the article tag and pass it to the inherited onItemClickListener.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.renbo.adapter.recycle.PageAdapter;
import com.fenbevia.renbo.concrete.base.bean.Article;
import com.fenbevia.renbo.concrete.base.request.ArtRequest;
import com.fenbevia.renbo.imageLoader.ImageLoader;

import java.util.Locale;

public class InfoAdapter extends PageAdapter implements View.OnClickListener {
    static class InfoViewHolder extends BaseHolder {
        ImageView imageView;
        TextView titleView;
        TextView timeView;
        TextView countView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.common_image_view);
            titleView = (TextView) itemView.findViewById(R.id.common_content_id);
            timeView = (TextView) itemView.findViewById(R.id.time_id);
            countView = (TextView) itemView.findViewById(R.id.count);
        }
    }

    public InfoAdapter(@NonNull Context context, ArtRequest request) {
        super(context, request);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public InfoViewHolder createHolder(ViewGroup parent, int viewType) {
        InfoViewHolder holder = new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout, parent, false));
        holder.itemView.setOnClickListener(this);

        return holder;
    }

    @Override
    protected void bindFooter(HeaderFooterAdapter.FooterHolder holder) {
        // The tag is set before super.bindFooter, so the footer row is always marked true.
        holder.itemView.setTag(R.id.disable_divider_bool, true);
        super.bindFooter(holder);
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        bindHolder((InfoViewHolder)holder, (Article)data, position);
    }

    public void bindHolder(InfoViewHolder holder, Article data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        // Written on every bind, true or false, so a recycled holder never keeps an old value;
        // with 10 articles plus a footer, getItemCount is 11 and only position 9 gets true.
        holder.itemView.setTag(R.id.disable_divider_bool, position == (getItemCount() - (hasFooter() ? 2 : 1)));
        holder.titleView.setText(data.getTitle() == null ? "" : data.getTitle());
        // %< reuses the same argument for each %t conversion, giving year, two-digit month and
        // two-digit day joined by dashes; getReleaseTime must be a type %t accepts, such as long
        // milliseconds, Date or Calendar.
        holder.timeView.setText(String.format(Locale.CHINA, "%tY-%<tm-%<td", data.getReleaseTime()));
        // Prints the view count followed by a fixed reading label.
        holder.countView.setText(String.format(Locale.CHINA, "%d人阅读", data.getViewCount()));

        // A null thumbnail is passed as an empty string, and place_holder is the drawable given
        // for the image view.
        ImageLoader.getInstance().display(data.getThumbnail() == null ? "" : data.getThumbnail(), R.drawable.place_holder, holder.imageView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container_id:
                Article data = (Article) view.getTag(R.id.common_data);
                if (data != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
                break;
            default:
                break;
        }
    }
}
