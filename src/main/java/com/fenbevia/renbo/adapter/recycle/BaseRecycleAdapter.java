/*
 * Base RecyclerView adapter holding a raw item list that is never null, since null becomes an
 * empty list, plus a click listener that subclasses call. Every change calls notifyDataSetChanged,
 * so the whole list is rebound each time.
 */
package com.fenbevia.renbo.adapter.recycle;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：RecyclerView 适配器基类，持有数据列表和点击监听</p>
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseHolder> {

    private List items;

    /**
     * 子类在点击某一项时调用 onItemClick(数据)
     */
    protected ItemClickListener onItemClickListener;

    public BaseRecycleAdapter(List items) {
        // The given list is kept, not copied, so addItem and removeItem also change the caller's
        // list.
        this.items = items == null ? new ArrayList() : items;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    /**
     * 接收请求结果，默认结果就是列表
     */
    public void setData(Object result) {
        // Subclasses override this when a request result wraps the list instead of being the list.
        setItems((List) result);
    }

    public void addItem(Object item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(Object item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface ItemClickListener<T> {
        void onItemClick(T data);
    }
}
