/*
 * Fetches the user's bank cards from "/money/blank-card" and parses each JSON item into a
 * BankCard. parseItem delegates to parseBankCard, which is the hook a subclass overrides to change
 * item parsing. The short constructor forwards to the full one with null loading and failure
 * listeners.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.BankCard;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class BankCardList extends CacheableJsonListRequest<BankCard> {
    /**
     * Handed to the base class. DefaultBankCardList inherits it, along with the path and the
     * parsing.
     */
    public static final int REQUEST_ID = 83;

    @Override
    protected BankCard parseItem(JSONObject json) throws JSONException {
        return parseBankCard(json);
    }

    public BankCardList(ResultListener2<? super List<BankCard>> listener) {
        this(null,null,listener);
    }

    public BankCardList(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<BankCard>> listener) {
        super(REQUEST_ID,loadingListener,failureListener,listener);
    }

    protected BankCard parseBankCard(JSONObject json) throws JSONException {
        return new BankCard(json);
    }

    @Override
    protected String getPath() {
        return "/money/blank-card";
    }
}
