/*
 * Lists visit time slots for one insId on one day from "/doc/visit" and parses each JSON item into
 * a TimeSlot. Both values are sent as request parameters, not in the path. The day is turned into
 * epoch milliseconds when the parameters are built. setInsId can change the insId afterward and
 * resets the request.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.concrete.base.bean.TimeSlot;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class DoctorVisitList extends CacheableJsonListRequest<TimeSlot> {
    public static final int REQUEST_ID = 62;
    private int insId;
    /**
     * Must be non-null by the time parameters are built, because buildParams calls atStartOfDay on
     * it.
     */
    private LocalDate date;

    @Override
    protected TimeSlot parseItem(JSONObject json) throws JSONException {
        return parseVisit(json);
    }

    /**
     * No listeners are set; all three go up as null.
     */
    public DoctorVisitList(int insId, LocalDate date) {
        this(insId, date, null, null, null);
    }

    public DoctorVisitList(int insId, LocalDate date, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<TimeSlot>> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
        this.insId = insId;
        this.date = date;
    }

    protected TimeSlot parseVisit(JSONObject json) throws JSONException {
        return new TimeSlot(json);
    }

    @NonNull
    @Override
    protected List<RequestParam> buildParams() {
        List<RequestParam> params = super.buildParams();
        params.add(new RequestParam("insId", String.valueOf(insId)));
        // the day is sent as a number derived from the date
        params.add(new RequestParam("day", String.valueOf(date.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())));
        return params;
    }

    @Override
    protected String getPath() {
        return "/doc/visit";
    }

    public void setInsId(int insId) {
        this.insId = insId;
        // The field is set before reset so the new request carries the new insId. The date has no
        // setter.
        reset();
    }

    public int getInsId() {
        return insId;
    }

    public LocalDate getDate() {
        return date;
    }
}
