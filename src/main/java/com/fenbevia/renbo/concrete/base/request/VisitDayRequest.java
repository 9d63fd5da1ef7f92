/*
 * Requests a list of day values for one institution and month. buildParams sends insId, year and
 * month to /doc/visit/day, and the reply's JSON array is read element by element through
 * parseItemAt into a List<Long>. The setters change the query and call reset, and
 * VisitDayMarkedRequest builds on the result by hooking onParsed.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.threeten.bp.YearMonth;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class VisitDayRequest extends CacheableJsonListRequest<Long >{
    public static final int REQUEST_CODE=63;

    /**
     * Must not be null when parameters are built, since buildParams reads its year and month.
     */
    private YearMonth date;

    private int insId;

    /**
     * The object-based hook is deprecated here; items are read by array index through parseItemAt
     * instead.
     */
    @Override
    @Deprecated
    protected final Long parseItem(JSONObject item) throws JSONException {
        return parseLong(item);
    }

    @Override
    protected final Long parseItemAt(JSONArray root, int index) throws JSONException {
        return parseLongAt(root, index);
    }

    /**
     * Shorter form with a null failure listener.
     */
    public VisitDayRequest(int insId, YearMonth date, LoadingListener loadingListener, ResultListener2<? super List<Long>> listener) {
        this(insId, date, loadingListener, null, listener);
    }

    public VisitDayRequest(int insId, YearMonth date, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<Long>> listener) {
        super(REQUEST_CODE,loadingListener,failureListener,listener);
        this.insId = insId;
        this.date = date;
    }

    /**
     * optLong gives 0 for a missing index or a value that is not a number, and it coerces a
     * numeric string such as "1500".
     */
    protected Long parseLongAt(JSONArray root, int index) throws JSONException {
        return root.optLong(index);
    }

    @Override
    @NonNull
    protected List<RequestParam> buildParams() {
        List<RequestParam> params=super.buildParams();
        params.add(new RequestParam("insId", String.valueOf(insId)));
        // getMonthValue runs from 1 to 12 with no padding, so March is sent as month=3.
        params.add(new RequestParam("year", String.valueOf(date.getYear())));
        params.add(new RequestParam("month", String.valueOf(date.getMonthValue())));
        return params;
    }

    @Override
    protected String getPath() {
        return "/doc/visit/day";
    }

    @Deprecated
    protected Long parseLong(JSONObject root) throws JSONException {
        return Long.MIN_VALUE;
    }

    /**
     * Each setter resets at once, so changing both insId and date triggers two requests.
     */
    public void setInsId(int insId) {
        this.insId = insId;
        reset();
    }

    /**
     * The new date is assigned before reset runs, so the restarted request uses it.
     */
    public void setDate(YearMonth date) {
        this.date = date;
        reset();
    }

    public YearMonth getDate() {
        return date;
    }

    public int getInsId() {
        return insId;
    }
}
