/*
 * Sends a bank-card binding to "/money/bank-card" as a JSON body assembled from a BankBindParams
 * and its attached BankCardParcel. The response data is ignored, so callers learn of success or
 * failure only through the listeners.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.BankBindParams;
import com.fenbevia.renbo.concrete.base.bean.BankCardParcel;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class BankCardRequest extends SessionJsonRequest<Void> {

    public static final int TYPE = 0x66;

    /**
     * Holds the owner's name, ID number, card number and bank; the verification code and mobile
     * come from its parcel instead.
     */
    private BankBindParams bankCard;

    public BankCardRequest(BankBindParams bankCard,
                       LoadingListener loadingListener,
                       FailureListener failureListener,
                       ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.bankCard = bankCard;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        BankCardParcel parcel = bankCard.getParcel();
        // The parcel is checked first, so a missing one fails with a RuntimeException before any
        // key is written; getBank() is not checked and a null bank throws NullPointerException.
        if(parcel == null) {
            throw new RuntimeException("银行卡信息缺失");
        }
        object.put("bankCardNumber", bankCard.getBankCardNumber());
        object.put("bankId", bankCard.getBank().getId());
        object.put("code", parcel.getCode());
        object.put("idNumber", bankCard.getIdNumber());
        object.put("mobile", parcel.getMobile());
        object.put("name", bankCard.getName());
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/money/bank-card";
    }
}
