/*
 * Shows ApplyItem entries in a RecyclerView through BaseListAdapter, each row with a name, an icon
 * loaded through ImageLoader and a row of tag chips. createHolder inflates the row and makes the
 * adapter itself the row's click listener. bindOrg stores the item on the row view under
 * common_data, and onClick reads it back to call OnOrgClickListener. The listener can be given in
 * the constructor or later through setListener, and it can be null, in which case clicks do
 * nothing.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.BaseListAdapter;
import com.fenbevia.renbo.concrete.base.request.InsRequest;
import com.fenbevia.renbo.concrete.base.bean.ApplyItem;
import com.fenbevia.renbo.imageLoader.ImageLoader;

public class OrgsAdapter extends BaseListAdapter implements View.OnClickListener {

    public interface OnOrgClickListener {
        void onOrgClick(ApplyItem org);
    }

    private OnOrgClickListener listener;

    public OrgsAdapter(Context context, InsRequest request) {
        this(context, request, null);
    }

    public OrgsAdapter(Context context, InsRequest request, OnOrgClickListener listener) {
        super(context, request);
        this.listener = listener;
    }

    // Untyped entry points of the base adapter, forwarded to the typed versions below.
    @Override
    public void bindItem(BaseHolder holder, Object item, int position) {
        bindOrg((OrgHolder) holder, (ApplyItem) item, position);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected View createFooterView(Context context) {
        // No footer view is supplied. The footer layout parameters below are still returned if the
        // base asks for them.
        return null;
    }

    @Override
    protected RecyclerView.LayoutParams getFooterLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    public OrgHolder createHolder(ViewGroup parent, int viewType) {
        OrgHolder holder = new OrgHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.organization_item_layout, parent, false));
        // One listener instance serves every row. The clicked item comes from the view's tag, not
        // from the holder's position.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public void bindOrg(OrgHolder holder, ApplyItem org, int position) {
        // The tag is refreshed on every bind, so a recycled row reports the item it now shows.
        holder.itemView.setTag(R.id.common_data, org);
        holder.nameView.setText(org.getName() == null ? "" : org.getName());
        ImageLoader.getInstance().display(org.getIcon(), R.drawable.place_holder, holder.logoView);
        // Clears the old chips first. Without this, a recycled row would keep the previous item's
        // tags and add the new ones after them.
        holder.tagLayout.removeAllViews();
        // getTags must not return null, because the for-each loop would throw
        // NullPointerException.
        for (String tag : org.getTags()) {
            View tagView = LayoutInflater.from(getContext()).inflate(R.layout.tag_item_layout, null);
            // Null, empty and whitespace-only tags are skipped. For example, tags "A", " " and
            // null give one chip, "A". The chip text is the tag untrimmed.
            if (tag == null || TextUtils.isEmpty(tag.trim())) {
                continue;
            }
            TextView textView = (TextView) tagView.findViewById(R.id.common_tag);
            textView.setText(tag);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.tagLayout.addView(tagView, layoutParams);
        }
    }

    public void setListener(OnOrgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only a click on a view whose id is container_id is handled, so the inflated row root
            // must have that id for OnOrgClickListener to fire.
            case R.id.container_id:
                ApplyItem org = (ApplyItem) v.getTag(R.id.common_data);
                // The tag is null if the row has not been bound yet.
                if (org != null && listener != null) {
                    listener.onOrgClick(org);
                }
                break;

        }
    }

    /**
     * Looks up the row's child views once at creation, so binding does not repeat findViewById.
     */
    static class OrgHolder extends BaseHolder {
        TextView nameView;
        ImageView logoView;
        LinearLayout tagLayout;

        public OrgHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            logoView = (ImageView) itemView.findViewById(R.id.common_image_view);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.common_tag_layout);
        }
    }
}
