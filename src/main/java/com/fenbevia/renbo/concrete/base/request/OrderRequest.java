/*
 * Addresses a single order by id under "/order/"; only the path is set here, with no request body
 * built and the reply's data discarded.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class OrderRequest extends SessionJsonRequest<Void> {

    public static final int TYPE = 0x39;

    private int orderId;

    public OrderRequest(int orderId,
                          LoadingListener loadingListener,
                          FailureListener failureListener,
                          ResultListener2 resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.orderId = orderId;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        // The id is formatted as a plain decimal, so orderId 31 gives "/order/31".
        return String.format(Locale.CANADA, "/order/%d", orderId);
    }
}
