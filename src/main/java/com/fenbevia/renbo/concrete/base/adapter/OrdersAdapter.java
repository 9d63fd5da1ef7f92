/*
 * Pages OrderItem entries from an OrderListRequest through PageAdapter, each row with a status
 * label, a type icon, a name, a price and a done button. Row and done-button clicks come to
 * onClick, which reads the order from the tag both views get in bindHolder. A row click goes to
 * the inherited onItemClickListener and a done click to the OnOrderDoneListener set with
 * setListener. The done button shows only for processing orders that are not appointments.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.PageAdapter;
import com.fenbevia.renbo.concrete.base.bean.DoctorOrder;
import com.fenbevia.renbo.concrete.base.bean.OrderItem;
import com.fenbevia.renbo.concrete.base.request.OrderListRequest;

import java.util.Locale;

public class OrdersAdapter  extends PageAdapter implements View.OnClickListener {
    static class OrderViewHolder extends BaseHolder {
        TextView statusView;
        ImageView iconView;
        TextView titleView;
        TextView priceView;
        View doneView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            statusView = (TextView) itemView.findViewById(R.id.status_id);
            iconView = (ImageView) itemView.findViewById(R.id.common_image_view);
            titleView = (TextView) itemView.findViewById(R.id.name);
            priceView = (TextView) itemView.findViewById(R.id.price);
            doneView = itemView.findViewById(R.id.common_done);
        }
    }

    /**
     * Receives the order whose done button was clicked; the adapter does not change the order
     * itself.
     */
    public interface OnOrderDoneListener {
        public void onOrderDone(OrderItem item);
    }

    /**
     * Null until setListener is called; done clicks are then ignored.
     */
    private OnOrderDoneListener listener;

    public OrdersAdapter(@NonNull Context context, OrderListRequest request) {
        super(context, request);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public OrderViewHolder createHolder(ViewGroup parent, int viewType) {
        OrderViewHolder holder = new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_layout, parent, false));

        holder.itemView.setOnClickListener(this);
        // Both views share this adapter as listener, and onClick tells them apart by id.
        holder.doneView.setOnClickListener(this);

        return holder;
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        bindHolder((OrderViewHolder)holder, (OrderItem)data, position);
    }

    public void bindHolder(OrderViewHolder holder, OrderItem data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        // Both clickable views carry the order so either click can recover it.
        holder.doneView.setTag(R.id.common_data, data);
        // A null name shows as empty; the price below divides by 100.0 so fractions stay, e.g. a
        // charge of 1250 shows ¥12.50 and 5 shows ¥0.05.
        holder.titleView.setText(data.getName() == null ? "" : data.getName());
        // charge is stored in fen
        holder.priceView.setText(String.format(Locale.CHINA, "¥%.2f", data.getCharge() / 100.0));
        // Example: a processing video consult shows the button, while a processing appointment and
        // any closed or done order do not.
        holder.doneView.setVisibility(data.getOrderStatus() == OrderItem.OrderStatus.PROCESSING &&
                data.getOrderType() != DoctorOrder.OrderType.APPOINTMENT ? View.VISIBLE : View.GONE);

        // Each of the three known statuses gets its own label; any other status leaves the text as
        // it was.
        switch (data.getOrderStatus()) {
            case PROCESSING:
                holder.statusView.setText("进行中");
                break;
            case CLOSED:
                holder.statusView.setText("已关闭");
                break;
            case DONE:
                holder.statusView.setText("已完成");
                break;
            default:
                break;
        }

        // Each known order type gets its own icon; any other type leaves the image as it was.
        switch (data.getOrderType()) {
            case APPOINTMENT:
                holder.iconView.setImageResource(R.drawable.pic_yuyue);
                break;
            case VIDEO_CONSULT:
                holder.iconView.setImageResource(R.drawable.pic_shipinzixun);
                break;
            case TEL_CONSULT:
                holder.iconView.setImageResource(R.drawable.pic_dianhuazixun);
                break;
            case CONSULT:
                holder.iconView.setImageResource(R.drawable.pic_tuwenzixun);
                break;
            case REWARD:
                holder.iconView.setImageResource(R.drawable.pic_reward);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        OrderItem data = (OrderItem) view.getTag(R.id.common_data);

        // Without a tag, neither listener is called.
        if (data != null) {
            switch (view.getId()) {
                case R.id.container_id:
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(data);
                    }
                    break;
                case R.id.common_done:
                    if (listener != null) {
                        listener.onOrderDone(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces the done listener; passing null turns done clicks off.
     */
    public void setListener(OnOrderDoneListener listener) {
        this.listener = listener;
    }
}
