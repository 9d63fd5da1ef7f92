/*
 * Loads the bank list from "/bank" and builds a NamedItem for each JSON item through parseBank.
 * Unlike its siblings, it declares no REQUEST_ID and passes 0 as the id to the base constructor.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.NamedItem;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class BankList extends CacheableJsonListRequest<NamedItem> {

    @Override
    protected NamedItem parseItem(JSONObject json) throws JSONException {
        return parseBank(json);
    }

    /**
     * The no-argument form sets no listeners; all three go up as null.
     */
    public BankList(){
        this(null,null,null);
    }

    public BankList(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<NamedItem>> listener) {
        super(0,loadingListener,failureListener,listener);
    }

    /**
     * Override point for item parsing; parseItem calls it for every element.
     */
    protected NamedItem parseBank(JSONObject json) throws JSONException {
        return new NamedItem(json);
    }

    @Override
    protected String getPath() {
        return "/bank";
    }
}
