// Stand-in for the material-calendarview library (1.x API): not the real library; only what this app calls.
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

/**
 * What decorators set on a day: text spans and the disabled flag.
 */
public class DayViewFacade {
    private final List<Object> spans = new ArrayList<>();
    private boolean daysDisabled;

    DayViewFacade() {
    }

    /**
     * @param span a text span (e.g. ForegroundColorSpan) applied to the day's number
     */
    public void addSpan(Object span) {
        spans.add(span);
    }

    /**
     * Disabled days cannot be selected.
     */
    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    List<Object> getSpans() {
        return spans;
    }

    boolean areDaysDisabled() {
        return daysDisabled;
    }
}
