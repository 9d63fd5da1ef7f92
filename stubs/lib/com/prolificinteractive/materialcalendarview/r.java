// Stand-in for the material-calendarview library (1.x API): not the real library; only what this app calls.
package com.prolificinteractive.materialcalendarview;

/**
 * OnMonthChangedListener: another month is shown.
 */
public interface r {
    /**
     * onMonthChanged
     *
     * @param date the first day of the month now shown
     */
    void a(MaterialCalendarView widget, CalendarDay date);
}
