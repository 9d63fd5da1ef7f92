/*
 * Submits a name and identity-card number to "/money/id-card" as JSON and ignores the reply's
 * data; the getters return the values exactly as given to the constructor.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class IdCardRequest extends SessionJsonRequest<Void> {

    public static final int TYPE = 0x56;

    private String name;

    private String cardNumber;

    public IdCardRequest(String name, String cardNumber,
                         LoadingListener loadingListener,
                         FailureListener failureListener,
                         ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.name = name;
        this.cardNumber = cardNumber;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        // Both values are sent unchanged as strings; a null argument makes org.json drop that key
        // rather than send null, so for example a null cardNumber gives a body holding only name.
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("cardNumber", cardNumber);
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/money/id-card";
    }

    public String getName() {
        return name;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
