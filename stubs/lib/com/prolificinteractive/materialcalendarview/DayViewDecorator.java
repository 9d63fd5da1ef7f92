// Stand-in for the material-calendarview library (1.x API): not the real library; only what this app calls.
package com.prolificinteractive.materialcalendarview;

/**
 * Decorates the days it chooses.
 */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
