// Stand-in for the material-calendarview library (1.x API): not the real library; only what this app calls.
package com.prolificinteractive.materialcalendarview;

/**
 * OnDateSelectedListener: a day was tapped.
 */
public interface q {
    /**
     * onDateSelected
     */
    void a(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
