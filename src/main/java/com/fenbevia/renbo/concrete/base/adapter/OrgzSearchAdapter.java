/*
 * Generic ListView adapter for search results that shows each Identified item's name with an add
 * button and a divider line. createViewHolder keeps the row's views and registers the adapter as
 * the add button's click listener. bindItem stores the current item on the button under
 * common_data, and onClick reads that tag back to call OnAddClickListener. Subclasses extend
 * bindItem by calling it first and then adjusting the button.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.listview.ListAdapter;
import com.fenbevia.renbo.bean.Identified;
import com.fenbevia.renbo.concrete.base.request.SearchableRequest;

public class OrgzSearchAdapter<T extends Identified, P extends SearchableRequest<T>> extends ListAdapter implements View.OnClickListener {

    public interface OnAddClickListener<T> {
        void onAddClick(T item);
    }

    private OnAddClickListener<T> listener;

    public OrgzSearchAdapter(ListView listView, P request) {
        super(listView, request);
    }

    // Untyped entry points of the base adapter, forwarded to the typed versions below.
    @Override
    protected void onBindItem(Object holder, int position, View container, ViewGroup parent, Object item) {
        bindItem((OrgzSearchHolder) holder, position, container, parent, (T) item);
    }

    @Override
    protected Object onCreateHolder(View convertView) {
        return createViewHolder(convertView);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.orgz_search_item_layout, null);
    }

    protected OrgzSearchHolder createViewHolder(View convertView) {
        OrgzSearchHolder holder = new OrgzSearchHolder();

        holder.nameView = (TextView) convertView.findViewById(R.id.name);

        holder.addButton = (TextView) convertView.findViewById(R.id.common_add);
        // The adapter handles the add button of every row. Which item was clicked comes from the
        // tag that bindItem sets.
        holder.addButton.setOnClickListener(this);

        holder.dividerView = convertView.findViewById(R.id.common_line_id);

        return holder;
    }

    protected void bindItem(OrgzSearchHolder holder, int parentPosition, View container,
                            ViewGroup parent, T item) {
        // Retagged on each bind, so a reused row reports its current item. Overrides of bindItem
        // must call super to keep this.
        holder.addButton.setTag(R.id.common_data, item);
        holder.nameView.setText(item.getName() == null ? "" : item.getName());

        // Hides the divider only under the last row. With getCount() of 5, position 4 gets GONE
        // and positions 0 to 3 get VISIBLE.
        holder.dividerView.setVisibility(parentPosition == getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        T item = (T) v.getTag(R.id.common_data);
        switch (v.getId()) {
            case R.id.common_add:
                // A click is dropped if the row was never bound (null tag) or no listener is set.
                if (item != null && listener != null) {
                    listener.onAddClick(item);
                }
                break;
        }
    }

    public void setListener(OnAddClickListener<T> listener) {
        this.listener = listener;
    }

    static class OrgzSearchHolder {
        TextView nameView;
        TextView addButton;
        View dividerView;
    }
}
