/*
 * Shows search results of any Identified type in a ListView, one row per item that holds only the
 * item's name. createItemView inflates the row layout, createViewHolder keeps its name view, and
 * bindItem fills that view, all typed by T so a subclass can override the typed methods.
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

public class BaseSearchAdapter<T extends Identified, P extends SearchableRequest<T>> extends ListAdapter {

    public BaseSearchAdapter(ListView listView, P request) {
        // Passes a fixed 15 to the base constructor with the list and request, where
        // OrgzSearchAdapter uses the two-argument constructor.
        super(listView, request, 15);
    }

    // Untyped entry points of the base adapter, forwarded to the typed versions below.
    @Override
    protected void onBindItem(Object holder, int position, View container, ViewGroup parent, Object item) {
        // Unchecked casts: an override of createViewHolder must still return a SearchItemHolder,
        // and items from the request must be T, or this line throws ClassCastException.
        bindItem((SearchItemHolder) holder, position, container, parent, (T) item);
    }

    @Override
    protected Object onCreateHolder(View convertView) {
        return createViewHolder(convertView);
    }

    @Override
    protected View createItemView(Context context) {
        // Inflated with no parent, so the layout parameters on the layout's root are not applied.
        return LayoutInflater.from(context).inflate(R.layout.base_search_item_layout, null);
    }

    protected SearchItemHolder createViewHolder(View convertView) {
        SearchItemHolder holder = new SearchItemHolder();

        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        return holder;
    }

    protected void bindItem(SearchItemHolder holder, int parentPosition, View container, ViewGroup parent, T item) {
        // A null name is shown as an empty string, so a reused holder never keeps an earlier
        // item's name.
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
    }

    static class SearchItemHolder {
        TextView nameView;
    }
}
