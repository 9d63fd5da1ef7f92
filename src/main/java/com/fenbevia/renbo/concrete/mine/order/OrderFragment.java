/*
 * Shows one page of the order list, filtered by the status passed to newInstance and loaded
 * through an OrdersAdapter built on an OrderListRequest. The list refreshes when its view is
 * created and whenever a local ACTION_ORDER_UPDATE broadcast arrives; the receiver is registered
 * in onAttach and removed in onDetach. Marking an order done sends an OrderRequest, and its
 * success broadcasts that action, so every attached OrderFragment, this one included, reloads.
 * Tapping an item opens OrderDetailActivity for its id.
 */
package com.fenbevia.renbo.concrete.mine.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.renbo.concrete.base.adapter.OrdersAdapter;
import com.fenbevia.renbo.concrete.base.bean.OrderItem;
import com.fenbevia.renbo.concrete.base.request.OrderListRequest;
import com.fenbevia.renbo.concrete.base.request.OrderRequest;
import com.fenbevia.renbo.fragment.LoadingFragment;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

public class OrderFragment extends LoadingFragment implements BaseRecycleAdapter.ItemClickListener, OrdersAdapter.OnOrderDoneListener ,ResultListener2<Object>{
	/**
	 * A local broadcast action that makes every attached OrderFragment reload its list.
	 */
	public static final String ACTION_ORDER_UPDATE = "order_update";
	private OrdersAdapter adapter;

    public static OrderFragment newInstance(OrderItem.OrderStatus status){
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle(1);
        // The status travels as its string form and is turned back by OrderItem.OrderStatus.parse
        // in createContentView.
        args.putString("status", status.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(updateReceiver, new IntentFilter(ACTION_ORDER_UPDATE));
    }

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_list_layout, null);

		RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recycle_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        OrderItem.OrderStatus status = (getArguments() == null) ?
                OrderItem.OrderStatus.ALL : OrderItem.OrderStatus.parse(getArguments().getString("status", ""));
        adapter = new OrdersAdapter(getContext(), new OrderListRequest(status));
		adapter.setOnItemClickListener(this);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);
		return view;
	}


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the first load, and it relies on createContentView having already built the
        // adapter.
        adapter.refresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(updateReceiver);
    }

    /**
     * Created along with the fragment, so it already exists when onAttach registers it.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive while the fragment is not added to an activity.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // The adapter is null until createContentView has run.
            if(adapter != null)
                adapter.refresh();
        }
    };

    @Override
    public void onItemClick(Object object) {
        openOrderDetail((OrderItem)object);
    }

	/**
	 * @param order   订单实体
	 */
	public void openOrderDetail(OrderItem order) {
		// Only the id is passed; the detail screen loads the rest of the order itself.
		startActivity(OrderDetailActivity.newIntent(getContext(), order.getId()));
	}

	@Override
	public void onOrderDone(OrderItem order) {
        // Loading and failure callbacks come from LoadingFragment; a successful reply arrives in
        // onResult with OrderRequest.TYPE.
        new OrderRequest(order.getId(), getLoadingListener(), getFailListener(), this).start();
	}

    @Override
    public void onResult(Object obj, int tag, RequestTask task) {
        switch (tag){
            case OrderRequest.TYPE:
                // The broadcast reaches this fragment's own receiver as well as those of the other
                // tabs, so all lists refresh after the change.
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent(ACTION_ORDER_UPDATE));
                break;
            default:
                break;
        }
    }
}
