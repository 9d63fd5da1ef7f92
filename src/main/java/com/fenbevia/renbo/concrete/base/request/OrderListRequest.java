/*
 * Lists orders from /order filtered by an order status given at construction. Each JSON item
 * becomes an OrderItem, and the status is appended to the inherited parameters.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.concrete.base.bean.OrderItem;
import com.fenbevia.renbo.model.Task;

import android.support.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class OrderListRequest extends Task {

    @Override
    protected Object parseItem(JSONObject jsonObject) throws JSONException {
        return parseOrderList(jsonObject);
    }

    /**
     * Must be non-null, because buildParams calls toString on it.
     */
    private OrderItem.OrderStatus status;
    public OrderListRequest(OrderItem.OrderStatus status) {
        this.status = status;
    }

    protected OrderItem parseOrderList(JSONObject jsonObject) throws JSONException {
        return new OrderItem(jsonObject);
    }
    @NonNull
    @Override
    protected List<RequestParam> buildParams() {
        List<RequestParam> params = super.buildParams();
        // The enum's toString value is the text sent as the status parameter.
        params.add(new RequestParam("status", status.toString()));
        return params;
    }
    @Override
    protected String getPath() {
        return "/order";
    }

    /**
     * Lets callers see which status filter this request used.
     */
    public OrderItem.OrderStatus getStatus() {
        return status;
    }
}
