/*
 * Shows patient groups in an ExpandableListView. Each group row gives the group's name and patient
 * count, and each child row gives a MessageTarget's avatar, name and VIP mark. Data arrives
 * through onLoaded, which passes the result to setGroupList. That method stores the list in
 * ExpandableAdapter and then expands every group, so groups start open.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.listview.ExpandableAdapter;
import com.fenbevia.renbo.bean.Itemized;
import com.fenbevia.renbo.concrete.base.request.PatientGroupRequest;
import com.fenbevia.renbo.concrete.base.bean.MessageTarget;
import com.fenbevia.renbo.concrete.base.bean.PatientGroup;
import com.fenbevia.renbo.imageLoader.ImageLoader;

import java.util.List;
import java.util.Locale;

public class PatientGroupAdapter extends ExpandableAdapter {

    public PatientGroupAdapter(PatientGroupRequest request, ExpandableListView expandableListView) {
        super(request, expandableListView);
    }

    // Untyped entry points of the base adapter, forwarded to the typed versions below.
    @Override
    protected Object onCreateGroupHolder(View convertView) {
        return createGroupHolder(convertView);
    }

    @Override
    protected void onBindChild(Object holder, int groupPosition, int childPosition, boolean isLastChild,
                               View container, ViewGroup parent, Object child) {
        bindChild((ChildHolder) holder, groupPosition, childPosition, isLastChild, container, parent, (MessageTarget) child);
    }

    @Override
    protected void onBindGroup(Object holder, int groupPosition, boolean isExpanded, View container,
                               ViewGroup parent, Itemized group) {
        bindGroup((GroupHolder) holder, groupPosition, isExpanded, container, parent, (PatientGroup) group);
    }

    @Override
    public void onLoaded(Object result) {
        // Raw cast: the PatientGroupRequest result must be a List of PatientGroup, or bindGroup
        // later fails its cast.
        setGroupList((List) result);
    }

    @Override
    protected Object onCreateChildHolder(View convertView) {
        return createChildHolder(convertView);
    }

    @Override
    protected View createGroupView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.patient_group_item_layout, null);
    }

    @Override
    protected View createChildView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.patient_child_item_layout, null);
    }

    protected GroupHolder createGroupHolder(View convertView) {
        GroupHolder holder = new GroupHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        holder.countView = (TextView) convertView.findViewById(R.id.count);
        return holder;
    }

    protected ChildHolder createChildHolder(View convertView) {
        ChildHolder holder = new ChildHolder();
        holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        holder.vipView = convertView.findViewById(R.id.vip_id);
        return holder;
    }

    protected void bindGroup(GroupHolder holder, int groupPosition, boolean isExpanded,
                             View container, ViewGroup parent, PatientGroup patientGroup) {
        holder.nameView.setText(patientGroup.getName() == null ? "" : patientGroup.getName());
        holder.nameView.setSelected(isExpanded);
        // The count is the size of the group's items, so 3 patients show "(3)". Locale.CHINA fixes
        // the digit format whatever the device locale is. getItems must not be null.
        holder.countView.setText(String.format(Locale.CHINA, "(%d)", patientGroup.getItems().size()));
    }

    protected void bindChild(ChildHolder holder, int groupPosition, int childPosition, boolean isLastChild, View container, ViewGroup parent,
                             MessageTarget messageTarget) {
        // A null avatar becomes an empty string before it reaches ImageLoader, with patient_head
        // as the placeholder drawable.
        ImageLoader.getInstance().display(messageTarget.getAvatar() == null ? "" : messageTarget.getAvatar(), R.drawable.patient_head, holder.avatarView);
        holder.nameView.setText(messageTarget.getName() == null ? "" : messageTarget.getName());
        // Only the exact string NOVIP hides the mark. Null, any other value, or NOVIP in a
        // different case all show it.
        holder.vipView.setVisibility("NOVIP".equals(messageTarget.getVipType()) ? View.GONE : View.VISIBLE);
    }


    // Every group is shown expanded once the data is set.
    @Override
    public void setGroupList(List patientGroups) {
        // The super call runs first, so the group data is in place before expandGroup is called
        // for each index.
        super.setGroupList(patientGroups);
        // Expands indices 0 to size minus 1, so two groups mean expandGroup(0) and expandGroup(1).
        // patientGroups must not be null here.
        for (int i = 0, len = patientGroups.size(); i < len; i++) {
            getListView().expandGroup(i);
        }
    }

    static class GroupHolder {
        TextView nameView;
        TextView countView;
    }

    static class ChildHolder {
        ImageView avatarView;
        TextView nameView;
        View vipView;
    }
}
