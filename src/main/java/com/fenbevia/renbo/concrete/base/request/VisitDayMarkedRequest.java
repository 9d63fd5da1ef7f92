/*
 * Adds a day lookup to the visit-day list. After the parent handles each parsed response, every
 * returned millisecond value is turned into a LocalDate and stored in markedDays, keyed by the
 * date's hashCode.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.util.SparseIntArray;

import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.DateUtils;

import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

public class VisitDayMarkedRequest extends VisitDayRequest {
    /**
     * Key and value are the same LocalDate.hashCode(), so a caller can test a day with
     * indexOfKey(date.hashCode()) >= 0.
     */
    private SparseIntArray markedDays = new SparseIntArray();//hashcode, hashcode

    public VisitDayMarkedRequest(int insId, YearMonth date, LoadingListener loadingListener, ResultListener2<? super List<Long>> listener) {
        super(insId, date, loadingListener, listener);
    }

    @Override
    public void onParsed(String body, ParsedResponse<List<Long>> response, CacheType cacheType) {
        // The parent runs first; the map is then cleared so that only the days of this response
        // stay marked.
        super.onParsed(body, response, cacheType);
        markedDays.clear();

        List<Long> daysInMillis=response.getData();
        // Null data leaves the map empty, and repeated days collapse into one entry.
        if (daysInMillis!=null) {
            for (Long millis : daysInMillis) {
                LocalDate date=DateUtils.fromMillis(millis);
                markedDays.put(date.hashCode(), date.hashCode());
            }
        }
    }

    /**
     * Returns the live map, which is rebuilt on every parse.
     */
    public SparseIntArray getMarkedDays() {
        return markedDays;
    }
}
