/*
 * Shows a list of items in a RecyclerView with an optional header view before them and an optional
 * footer view after them. Either one is absent when its view is null. getItemCount and
 * getItemViewType reserve position 0 for the header and the last position for the footer.
 * onCreateViewHolder wraps those two fixed views and hands every other type to createItemHolder,
 * and onBindViewHolder turns positions back into list indexes for bindItem.
 */
package com.fenbevia.renbo.adapter.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.renbo.R;

import java.util.List;

/**
 * <p>描述：可带一个头部和一个尾部的列表</p>
 * 位置按适配器位置计算（有头部时第一项数据在 1）。
 */
public abstract class HeaderFooterAdapter extends BaseRecycleAdapter {

    /**
     * Both reserved types sit at the very bottom of the int range, so they do not collide with
     * ordinary item types such as the default 0.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private View headerView;
    private View footerView;

    public HeaderFooterAdapter(View headerView, List items, View footerView) {
        super(items);
        this.headerView = headerView;
        this.footerView = footerView;
    }

    public abstract BaseHolder createItemHolder(ViewGroup parent, int viewType);

    /**
     * @param position 适配器位置
     */
    public abstract void bindItem(BaseHolder holder, Object data, int position);

    /**
     * 数据项的类型，不能用 Integer.MIN_VALUE 和 Integer.MIN_VALUE + 1
     */
    protected int getItemType(int position) {
        return 0;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    /**
     * A full refresh is needed because adding or removing the footer changes the item count and
     * which position is the footer.
     */
    protected void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    protected View getFooterView() {
        return footerView;
    }

    /**
     * 默认的尾部：加载中/无数据提示，返回 null 表示没有尾部
     */
    protected View createFooterView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.base_list_footer_layout, null);
    }

    protected RecyclerView.LayoutParams getFooterLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    protected void bindFooter(FooterHolder holder) {
    }

    @Override
    public int getItemCount() {
        return getItems().size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        // With 10 items, a header and a footer, the count is 12, the footer is position 11 and the
        // items fill positions 1 to 10.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getItemType(position);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // Layout params the caller already set are kept; only a view without any gets full
                // width and wrapped height.
                if (headerView.getLayoutParams() == null) {
                    headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                }
                return new BaseHolder(headerView);
            case TYPE_FOOTER:
                if (footerView.getLayoutParams() == null) {
                    footerView.setLayoutParams(getFooterLayoutParams());
                }
                return new FooterHolder(footerView);
            default:
                return createItemHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                break;
            case TYPE_FOOTER:
                bindFooter((FooterHolder) holder);
                break;
            default:
                // Subtracts the header slot to turn the adapter position into a list index, so
                // position 3 with a header reads item 2. The adapter position itself is still
                // passed on.
                bindItem(holder, getItems().get(position - (hasHeader() ? 1 : 0)), position);
                break;
        }
    }

    public static class FooterHolder extends BaseHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
