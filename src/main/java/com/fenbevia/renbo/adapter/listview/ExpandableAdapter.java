/*
 * Two-level list adapter fed by a CacheableJsonListRequest. The constructor hooks itself into the
 * request's callbacks and attaches itself to the list view. A result goes through onResult to
 * onLoaded, which by default treats it as the group list; each group is an Itemized whose items
 * are its children. Subclasses build and bind the rows through the abstract hooks. getGroupView
 * and getChildView create a holder once per view and keep it in the view's tag for reuse.
 */
package com.fenbevia.renbo.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.fenbevia.renbo.bean.Itemized;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：ExpandableListView 的分组列表，数据由一个请求加载</p>
 * 每个分组是一个 {@link Itemized}，其中的项就是子项。
 */
public abstract class ExpandableAdapter extends BaseExpandableListAdapter implements ResultListener2<Object>, FailureListener {

    private final CacheableJsonListRequest request;
    private final ExpandableListView listView;
    /**
     * Not null, since setGroupList turns null into an empty list; every element must be an
     * Itemized because getGroup casts it.
     */
    private List groups = new ArrayList();

    public ExpandableAdapter(CacheableJsonListRequest request, ExpandableListView listView) {
        this.request = request;
        this.listView = listView;
        // Only this adapter's result and failure callbacks are passed; the remaining slot stays
        // null.
        request.setListeners(null, this, this);
        // Attached in the constructor, so the list shows this adapter with no groups before any
        // data arrives.
        listView.setAdapter(this);
    }

    protected abstract View createGroupView(Context context);

    protected abstract View createChildView(Context context);

    protected abstract Object onCreateGroupHolder(View convertView);

    protected abstract Object onCreateChildHolder(View convertView);

    protected abstract void onBindGroup(Object holder, int groupPosition, boolean isExpanded, View container, ViewGroup parent, Itemized group);

    protected abstract void onBindChild(Object holder, int groupPosition, int childPosition, boolean isLastChild, View container, ViewGroup parent, Object child);

    public ExpandableListView getListView() {
        return listView;
    }

    /**
     * 重新加载
     */
    public void refresh() {
        // The reloaded result comes back through onResult and replaces every group.
        request.reset();
    }

    @Override
    public void onResult(Object result, int requestCode, RequestTask task) {
        onLoaded(result);
    }

    @Override
    public void onRequestFailure(String msg, int code, int requestCode, RequestTask task) {
        // 304 (not modified) keeps the cached data and is not shown as an error
        if (code != 304) {
            // Other failures show the message but keep the groups already on screen.
            Toast.makeText(listView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 接收请求结果，默认结果就是分组列表
     */
    public void onLoaded(Object result) {
        // Subclasses override this when the response wraps the list, pulling the list out and
        // passing it to setGroupList.
        setGroupList((List) result);
    }

    public void setGroupList(List groups) {
        // The list is kept as given, not copied; later changes to it show only after
        // notifyDataSetChanged.
        this.groups = groups == null ? new ArrayList() : groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from the group's item list, so a group with no items shows nothing when
        // expanded.
        return getGroup(groupPosition).getItems().size();
    }

    @Override
    public Itemized getGroup(int groupPosition) {
        return (Itemized) groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: after a reload the
        // same id can name a different group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Object holder;
        // A new view gets its holder once and stores it in the tag, and a recycled view reuses
        // that holder, so the create and holder hooks must match.
        if (convertView == null) {
            convertView = createGroupView(parent.getContext());
            holder = onCreateGroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        onBindGroup(holder, groupPosition, isExpanded, convertView, parent, getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = createChildView(parent.getContext());
            holder = onCreateChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        onBindChild(holder, groupPosition, childPosition, isLastChild, convertView, parent, getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children accept clicks, so the list view's child click listener fires for every child
        // row.
        return true;
    }
}
