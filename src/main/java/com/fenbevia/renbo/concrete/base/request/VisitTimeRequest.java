/*
 * Publishes a doctor's visit schedule for one hospital and one date to "/doc/visit". buildParams
 * validates the hospital, the date and every slot, then turns each slot's start and end times on
 * that date into epoch milliseconds. Both response hooks return null, so the reply contributes no
 * data, and getDate exposes the date the slots were built against.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.TimeSlot;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class VisitTimeRequest extends SessionJsonRequest<Void> {

    public static final int TYPE = 0x40;

    private int hospitalId;

    private org.threeten.bp.LocalDate date;

    private List<TimeSlot> visitTimes;

    public VisitTimeRequest(int hospitalId, org.threeten.bp.LocalDate date, List<TimeSlot> visitTimes,
            LoadingListener loadingListener,
            FailureListener failureListener,
            ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.hospitalId = hospitalId;
        this.date = date;
        this.visitTimes = visitTimes;
    }

    @Override
    protected Void parseResponse(String data) throws JSONException {
        return null;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        // Checks run in a fixed order (hospital id, date, non-empty list, then per slot start, end
        // and number), and the first failure throws a RuntimeException with a user-facing message,
        // so no partial body is ever returned.
        if(hospitalId <= 0) {
            throw new RuntimeException("请选择医院");
        }
        // The hospital id is sent as a string, e.g. 12 becomes "insId":"12".
        object.put("insId", String.valueOf(hospitalId));
        if(date == null) {
            throw new RuntimeException("请选择日期");
        }
        if(visitTimes == null || visitTimes.isEmpty()) {
            throw new RuntimeException("请设置时间段");
        }
        JSONArray array = new JSONArray();
        for (TimeSlot visitTime : visitTimes) {
            JSONObject slotJson = new JSONObject();
            if(visitTime.getStart() == null) {
                throw new RuntimeException("请设置开始时间");
            }
            if(visitTime.getEnd() == null) {
                throw new RuntimeException("请设置结束时间");
            }
            if(visitTime.getNumber() <= 0) {
                throw new RuntimeException("请输入人数");
            }
            slotJson.put("number", visitTime.getNumber());
            // date + time in the system zone, as epoch milliseconds
            slotJson.put("start", org.threeten.bp.LocalDateTime.of(date, visitTime.getStart())
                    .atZone(org.threeten.bp.ZoneId.systemDefault()).toInstant().toEpochMilli());

            slotJson.put("end", org.threeten.bp.LocalDateTime.of(date, visitTime.getEnd())
                    .atZone(org.threeten.bp.ZoneId.systemDefault()).toInstant().toEpochMilli());
            // Slots that already have a positive id send it as a string, e.g. 7 gives "id":"7";
            // new slots with id 0 omit the key.
            if(visitTime.getId() > 0) {
                slotJson.put("id", String.valueOf(visitTime.getId()));
            }
            array.put(slotJson);
        }
        object.put("timeList", array);
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/doc/visit";
    }

    public org.threeten.bp.LocalDate getDate() {
        return date;
    }
}
