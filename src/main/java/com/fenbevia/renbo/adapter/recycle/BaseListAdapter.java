/*
 * RecyclerView adapter tied to one CacheableJsonListRequest for every callback. Start and end
 * toggle loading, a result replaces the items through setData, and a failure marks the load as
 * finished. The footer mirrors this state: a progress bar while loading, and after a finished load
 * with no items, the image and texts from the class's EmptyHintAnnotation. notifyFooterChanged
 * rebinds the single footer view directly each time that state changes.
 */
package com.fenbevia.renbo.adapter.recycle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.EmptyHintAnnotation;
import com.fenbevia.renbo.callback.ItemSelectListener;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.ArrayList;

/**
 * <p>描述：由一个列表请求加载数据的列表</p>
 * 适配器自己接收请求的开始/结束、结果和失败；尾部显示加载中，加载完没有数据时显示类上
 * {@link EmptyHintAnnotation} 给出的提示。
 */
public abstract class BaseListAdapter extends HeaderFooterAdapter implements ResultListener2<Object>, LoadingListener, FailureListener {

    private final Context context;
    private final CacheableJsonListRequest source;
    /**
     * True between onRequestStart and onRequestEnd; the footer shows its progress bar only during
     * that time.
     */
    private boolean loading;
    /**
     * Set by the first result or failure and never cleared here, so the empty hint can appear only
     * after something has loaded or failed.
     */
    private boolean loaded;
    private ItemSelectListener itemSelectListener;

    public BaseListAdapter(Context context, CacheableJsonListRequest source) {
        this(context, source, null);
    }

    public BaseListAdapter(Context context, CacheableJsonListRequest source, View headerView) {
        super(headerView, new ArrayList(), null);
        this.context = context;
        this.source = source;
        // The footer is created once here and reused for every bind.
        setFooterView(createFooterView(context));
        // This adapter fills every listener slot of the request; replacing them elsewhere would
        // stop the item and footer updates.
        source.setListeners(this, this, this);
    }

    public Context getContext() {
        return context;
    }

    public CacheableJsonListRequest getSource() {
        return source;
    }

    protected boolean isLoading() {
        return loading;
    }

    /**
     * 每次加载完成后报告数据条数
     */
    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * 重新加载
     */
    public void refresh() {
        source.reset();
    }

    @Override
    public void onRequestStart(int requestCode) {
        loading = true;
        notifyFooterChanged();
    }

    @Override
    public void onRequestEnd(int requestCode, RequestTask request) {
        loading = false;
        notifyFooterChanged();
    }

    @Override
    public void onResult(Object result, int requestCode, RequestTask request) {
        loaded = true;
        // setData replaces the items, and by default it expects the result to be the list itself.
        setData(result);
        if (itemSelectListener != null) {
            // Despite the listener's name, it reports the item count after each successful load.
            itemSelectListener.onItemSelected(getItems().size());
        }
    }

    @Override
    public void onRequestFailure(String msg, int code, int requestCode, RequestTask request) {
        loaded = true;
        // The footer is rebound so the empty hint can appear when a failed first load leaves the
        // list empty.
        notifyFooterChanged();
        // 304 (not modified) keeps the cached data and is not shown as an error
        if (code != 304) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 尾部只有一个 View，直接重新绑定（notifyItemChanged 会让 RecyclerView 为同一个 View 再建一个 ViewHolder）；
     * 不在列表中时等列表显示它时再绑定
     */
    private void notifyFooterChanged() {
        // getParent is non-null only while the footer is attached to the RecyclerView; a detached
        // footer is bound by the adapter when it scrolls back into view.
        if (hasFooter() && getFooterView().getParent() != null) {
            bindFooter(new FooterHolder(getFooterView()));
        }
    }

    @Override
    protected void bindFooter(FooterHolder holder) {
        View footer = holder.itemView;
        footer.findViewById(R.id.footer_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        // The hint needs no load running, a finished load and no items; while a first request
        // runs, only the progress bar shows. The annotation is read from the runtime class, so
        // each concrete adapter supplies its own hint.
        EmptyHintAnnotation hint = !loading && loaded && getItems().isEmpty()
                ? getClass().getAnnotation(EmptyHintAnnotation.class) : null;
        ImageView imageView = (ImageView) footer.findViewById(R.id.footer_empty_image);
        if (hint != null && hint.emptyImageResId() != -1) {
            imageView.setImageResource(hint.emptyImageResId());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // -1 means no resource, so without a hint both text views are hidden.
        showHintText((TextView) footer.findViewById(R.id.footer_empty_title), hint == null ? -1 : hint.emptyTitleResId());
        showHintText((TextView) footer.findViewById(R.id.footer_empty_text), hint == null ? -1 : hint.emptyTextResId());
    }

    private void showHintText(TextView textView, int textResId) {
        if (textResId != -1) {
            textView.setText(textResId);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
