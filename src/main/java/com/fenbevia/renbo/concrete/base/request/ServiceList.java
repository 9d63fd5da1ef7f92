/*
 * Loads the service list from "/service" and parses each JSON item into a ServiceItem through
 * parseServiceItem. No parameters or path values are added, so every instance asks for the same
 * resource.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.ServiceItem;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class ServiceList extends CacheableJsonListRequest<ServiceItem> {
    public static final int REQUEST_ID = 31;

    @Override
    protected ServiceItem parseItem(JSONObject json) throws JSONException {
        return parseServiceItem(json);
    }

    public ServiceList() {
        // No listeners and no failure listener: all three arguments are null.
        this(null, null, null);
    }

    /**
     * Both constructors end here with REQUEST_ID; the listeners are passed up as given.
     */
    public ServiceList(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<ServiceItem>> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
    }

    /**
     * Override point for item parsing, called once per JSON item; a JSONException propagates.
     */
    protected ServiceItem parseServiceItem(JSONObject json) throws JSONException {
        return new ServiceItem(json);
    }

    @Override
    protected String getPath() {
        return "/service";
    }

}
