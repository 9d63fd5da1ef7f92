package com.fenbevia.renbo.concrete.base.request;

import android.util.SparseIntArray;

import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.ResponseSource;
import com.fenbevia.renbo.model.ErrorListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.DateUtils;

import java.util.List;

import org.a.a.g;
import org.a.a.q;

/**
 * Besides the normal list result, keeps the returned days in a SparseIntArray keyed by hashCode
 * for lookup.
 */
public class VisitDayMarkedRequest extends VisitDayRequest {
    private SparseIntArray markedDays = new SparseIntArray();//hashcode, hashcode

    public VisitDayMarkedRequest(int insId, q date, ErrorListener errorListener, ResultListener2<? super List<Long>> listener) {
        super(insId, date, errorListener, listener);
    }

    @Override
    public void onParsed(String orignal, ParsedResponse<List<Long>> response, ResponseSource from) {
        super.onParsed(orignal, response, from);
        // Cleared on every parse, so a null result leaves the set empty rather than stale.
        markedDays.clear();

        List<Long> daysInMillis=response.getData();
        if (daysInMillis!=null) {
            for (Long millis : daysInMillis) {
                g date=DateUtils.fromMillis(millis);
                // Key and value are the same hashCode; only presence of the key matters.
                markedDays.put(date.hashCode(), date.hashCode());
            }
        }
    }

    public SparseIntArray getMarkedDays() {
        return markedDays;
    }
}
