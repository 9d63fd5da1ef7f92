/*
 * Asks for a withdrawal of an integer money value against an id. Both values are fixed at
 * construction, written into a JSON body for the "/money" path, and readable through the getters.
 * The request requires login.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.BaseJsonRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an id and an integer money value. The response data is ignored and success is reported
 * with a null result.
 */
@RequireLogin
public class WithdrawApplyRequest extends BaseJsonRequest<Void> {

    /**
     * Passed to the superclass constructor as this request's type.
     */
    public static final int TYPE = 0x54;

    private int id;

    /**
     * Because money is an int, a fractional amount cannot be sent as it is.
     */
    private int money;

    public WithdrawApplyRequest(int id, int money,
                            LoadingListener loadingListener,
                            FailureListener failureListener,
                            ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.id = id;
        this.money = money;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        // Both values are sent as JSON numbers, not strings.
        JSONObject object = new JSONObject();
        // For example, id 3 and money 500 give a body holding "money":500 and "id":3.
        object.put("money", money);
        object.put("id", id);
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/money";
    }

    /**
     * The getters let callers read back the amount and id that were requested.
     */
    public int getMoney() {
        return money;
    }

    public int getId() {
        return id;
    }
}
