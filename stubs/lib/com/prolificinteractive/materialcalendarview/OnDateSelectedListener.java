// Stand-in for the material-calendarview library (1.x API): not the real library; only what this app calls.
package com.prolificinteractive.materialcalendarview;

/**
 * A day was tapped.
 */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
