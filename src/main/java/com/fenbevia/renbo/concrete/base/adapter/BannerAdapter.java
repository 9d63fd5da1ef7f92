/*
 * Supplies a PagerAdapter with one ImageView per BannerItem in the given list. instantiateItem
 * builds a new view each time, adds it to the container and returns the view itself as the page
 * key. That is why isViewFromObject compares by identity and destroyItem removes that same view. A
 * click on a page reads the BannerItem from the view's tag and passes it to the listener.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.base.bean.BannerItem;
import com.fenbevia.renbo.imageLoader.ImageLoader;

import java.util.List;

/**
 * Banner 图适配器
 */

public class BannerAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private List<BannerItem> banners;
    private BannerClickListener listener;

    public BannerAdapter(Context context, List<BannerItem> list) {
        this(context, list, null);
    }

    public BannerAdapter(Context context, List<BannerItem> list, BannerClickListener listener) {
        this.context = context;
        // The list is kept as given, not copied here, so getCount and instantiateItem read its
        // current contents on every call.
        this.banners = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerItem item = banners.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setFocusable(true);
        // Each page view gets the same id. Pages are told apart only by the BannerItem in their
        // tag.
        imageView.setId(R.id.common_image_view_id);
        imageView.setTag(R.id.common_data, item);
        imageView.setOnClickListener(this);
        // Loads the banner picture through ImageLoader, passing place_holder as the placeholder
        // drawable.
        ImageLoader.getInstance().display(item.getPic(), R.drawable.place_holder, imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public void onClick(View v) {
        BannerItem item = (BannerItem) v.getTag(R.id.common_data);
        // The listener is read at click time, so one set later through setOnBannerClickListener
        // still receives clicks from pages built earlier.
        if (listener != null && item != null) { listener.onBannerClick(item); }
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Banner 图点击响应
     */
    public interface BannerClickListener {
        /**
         * 点击Banner
         *
         * @param item BannerItem
         */
        void onBannerClick(BannerItem item);
    }

}
