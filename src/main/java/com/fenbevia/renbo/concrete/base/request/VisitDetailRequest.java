/*
 * Looks up one visit time slot by id under "/doc/visit/" and hands back the same TimeSlot it was
 * given, so after a successful reply the caller gets its own object.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.TimeSlot;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.model.TypedRequest;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class VisitDetailRequest extends TypedRequest<TimeSlot> {

    public static final int TYPE = 0x5c;

    private TimeSlot visitTime;

    public VisitDetailRequest(TimeSlot visitTime,
                       LoadingListener loadingListener,
                       FailureListener failureListener,
                       ResultListener2<? super TimeSlot> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.visitTime = visitTime;
    }

    /**
     * The response data is ignored; the result is always the visitTime passed to the constructor.
     */
    @Override
    protected TimeSlot parseJson(JSONObject data) throws JSONException {
        return visitTime;
    }

    @Override
    protected String getPath() {
        // A slot with id 5 gives "/doc/visit/5"; visitTime must be non-null or this throws
        // NullPointerException.
        return String.format(Locale.CHINA, "/doc/visit/%d",  visitTime.getId());
    }
}
