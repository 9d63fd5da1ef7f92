/*
 * Cacheable list request for /art/type with type code 61. Each JSON item becomes an InfoType, and
 * the results go to a listener typed for a list of InfoType.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.InfoType;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class InfoTypeRequest extends CacheableJsonListRequest {
    public static final int TYPE_CODE = 61;
    @Override
    protected Object parseItem(JSONObject jsonObject) throws JSONException {
        return parseInfoType(jsonObject);
    }

    public InfoTypeRequest(ResultListener2<? super List<InfoType>> resultListener) {
        // Only the result listener is supplied; loading listener and failure listener are null.
        this(null, null, resultListener);
    }

    public InfoTypeRequest(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<InfoType>> resultListener) {
        super(TYPE_CODE, loadingListener, failureListener, resultListener);
    }

    /**
     * Subclasses can override this to build a different item from the same object; JSONException
     * propagates.
     */
    protected InfoType parseInfoType(JSONObject jsonObject) throws JSONException {
        return new InfoType(jsonObject);
    }
    @Override
    protected String getPath() {
        return "/art/type";
    }
}
