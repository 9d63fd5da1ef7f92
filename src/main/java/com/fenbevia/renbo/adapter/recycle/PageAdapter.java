/*
 * Loads a list page by page through a Task and puts each page's result at that page's own offset.
 * When the footer is bound, it asks for the next page. refresh resets the task to the default
 * page, and setData merges a result and records whether a full page came back. bindFooter uses
 * that flag to start the next page only once.
 */
package com.fenbevia.renbo.adapter.recycle;

import android.content.Context;
import android.view.View;

import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.model.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：分页加载的列表，尾部显示出来时加载下一页</p>
 * 一页不满 {@link Task#getPageSize()} 条时认为没有更多数据。
 */
public abstract class PageAdapter extends BaseListAdapter {

    private final Task task;
    private boolean hasMore;

    public PageAdapter(Context context, Task task) {
        this(context, null, task);
    }

    public PageAdapter(Context context, View headerView, Task task) {
        super(context, task, headerView);
        this.task = task;
    }

    /**
     * 从第一页重新加载
     */
    @Override
    public void refresh() {
        task.setPage(AppConstants.defaultPage);
        super.refresh();
    }

    /**
     * 用这一页的结果替换列表中这一页及之后的数据（缓存和网络结果先后到达时不会重复）
     */
    @Override
    public void setData(Object result) {
        List page = (List) result;
        // Offset of this page, capped at the current size. With pageSize 20 and a page two past
        // the default, this gives 40, or 35 if only 35 items are held.
        int start = Math.min(getItems().size(), (task.getPage() - AppConstants.defaultPage) * task.getPageSize());
        List items = new ArrayList(getItems().subList(0, start));
        items.addAll(page);
        // A short page, including an empty one, stops further loading until the next refresh or
        // result.
        hasMore = page.size() >= task.getPageSize();
        setItems(items);
    }

    @Override
    protected void bindFooter(FooterHolder holder) {
        super.bindFooter(holder);
        if (hasMore && !isLoading()) {
            // Cleared before posting, so binding the footer again cannot request the same next
            // page twice.
            hasMore = false;
            // not while the RecyclerView is laying out
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    task.setPage(task.getPage() + 1);
                    task.start();
                }
            });
        }
    }
}
