/*
 * Request for /doc that turns each JSON item into a DoctorItem, annotated for login and cache
 * loading.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.DoctorItem;
import com.fenbevia.renbo.model.Task;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class DocRequest extends Task {
    public static final int TYPE_CODE = 34;

    @Override
    protected Object parseItem(JSONObject jsonObject) throws JSONException {
        return parseDoc(jsonObject);
    }

    /**
     * Separate hook, so a subclass can change how a doctor item is built.
     */
    protected DoctorItem parseDoc(JSONObject jsonObject) throws JSONException {
        return new DoctorItem(jsonObject);
    }

    @Override
    protected String getPath() {
        return "/doc";
    }
}
