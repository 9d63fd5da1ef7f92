/*
 * Cacheable request for a single order at /order/{id} with type code 58. It parses the whole
 * response into a DoctorOrder and exposes the order id it was built with.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.DoctorOrder;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class OrderDetailRequest extends CacheableRequest {

    public static final int TYPE_CODE = 58;
    @Override
    protected Object parseJson(JSONObject jsonObject) throws JSONException {
        // The full response object is handed to parseOrderDetail as one value, not as list items.
        return parseOrderDetail(jsonObject);
    }

    private int orderId;

    /**
     * The listener parameter is the raw ResultListener2 type, so no element type is checked at
     * compile time.
     */
    public OrderDetailRequest(int orderId, LoadingListener loadingListener, FailureListener failureListener, ResultListener2 resultListener) {
        super(TYPE_CODE, loadingListener, failureListener, resultListener);
        this.orderId = orderId;
    }

    protected DoctorOrder parseOrderDetail(JSONObject jsonObject) throws JSONException {
        return new DoctorOrder(jsonObject);
    }
    @Override
    protected String getPath() {
        // Example: order 305 gives the path /order/305.
        return String.format(Locale.CHINA, "/order/%d", orderId);
    }

    public int getOrderId() {
        return orderId;
    }
}
