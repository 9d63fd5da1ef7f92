/*
 * Paged ListView adapter that takes results from a Task and asks for the next page when the list
 * is scrolled to its end. refresh goes back to the default page and resets the request, while
 * onScroll advances the page and starts the request. onResult splices each returned page into the
 * item list at the offset its page number implies. loading blocks a second request while one is
 * pending, and hasMore stops paging once a page comes back short.
 */
package com.fenbevia.renbo.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.callback.ItemSelectListener;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.model.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：ListView 的分页列表，滑到底部时加载下一页</p>
 * 适配器自己接收请求结果；加载中和失败的监听由使用者通过请求的 setListeners 设置。
 */
public abstract class ListAdapter extends BaseAdapter implements ResultListener2<Object>, AbsListView.OnScrollListener {

    private final Task request;
    private final int pageSize;
    private List items = new ArrayList();
    private boolean loading;
    private boolean hasMore;
    /**
     * Despite its name, it receives the total item count after each load, not a selection.
     */
    private ItemSelectListener itemSelectListener;

    public ListAdapter(ListView listView, Task request) {
        this(listView, request, AppConstants.pageSize);
    }

    public ListAdapter(ListView listView, Task request, int pageSize) {
        this.request = request;
        this.pageSize = pageSize;
        request.setListeners(null, null, this);
        // Takes the list's only scroll listener; another setOnScrollListener on the same list
        // would stop paging.
        listView.setOnScrollListener(this);
    }

    protected abstract View createItemView(Context context);

    protected abstract Object onCreateHolder(View convertView);

    protected abstract void onBindItem(Object holder, int position, View container, ViewGroup parent, Object item);

    /**
     * 每次加载完成后报告数据条数
     */
    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        request.setPage(AppConstants.defaultPage);
        // Set before reset, so scrolling during the reload cannot start an early next-page
        // request.
        loading = true;
        request.reset();
    }

    @Override
    public void onResult(Object result, int requestCode, RequestTask task) {
        List page = (List) result;
        // Items before this page's offset are kept and everything after is replaced. With pageSize
        // 20, the second page after defaultPage starts at 40, so the first 40 items stay, and a
        // refresh keeps none. min covers holding fewer items than the offset.
        int start = Math.min(items.size(), (request.getPage() - AppConstants.defaultPage) * pageSize);
        // The subList view is copied into a new list, so the new items do not depend on the old
        // list.
        List newItems = new ArrayList(items.subList(0, start));
        newItems.addAll(page);
        items = newItems;
        // A full page means more may follow; a short or empty page stops scroll paging until a
        // later result is full.
        hasMore = page.size() >= pageSize;
        loading = false;
        notifyDataSetChanged();
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(items.size());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row becomes visible; totalItemCount > 0 keeps an empty list from
        // paging before its first result.
        if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            // The page number is advanced before start, so onResult reads the new page to place
            // the results.
            request.setPage(request.getPage() + 1);
            request.start();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = createItemView(parent.getContext());
            holder = onCreateHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        onBindItem(holder, position, convertView, parent, getItem(position));
        return convertView;
    }
}
