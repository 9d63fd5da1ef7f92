// Stand-in for the material-calendarview library (1.x API): not the real library; only what this app calls.
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * An immutable calendar day in the device's time zone.
 * <p>Field meaning (as in calendarview 1.x, java.util.Calendar style):</p>
 * <ul>
 * <li>{@link #getYear()}: the full year, e.g. 2024;</li>
 * <li>{@link #getMonth()}: the month <b>0-based</b>, 0 = January … 11 = December (Calendar.MONTH);</li>
 * <li>{@link #getDay()}: the day of the month, 1-31.</li>
 * </ul>
 * {@link #from(int, int, int)} takes the same values. {@link #getDate()} is the day's local
 * midnight as a java.util.Date. Equality and hash are by value.
 */
public final class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * @param month 0-based (0 = January)
     */
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    /**
     * @return the day of that instant in the device's time zone
     */
    public static CalendarDay from(Date date) {
        // A null date throws here, because Calendar.setTime dereferences it. The real 1.x
        // from(Date) returns null for a null date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay today() {
        return from(new Date());
    }

    public int getYear() {
        return year;
    }

    /**
     * @return 0-based month (0 = January … 11 = December)
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Local midnight of this day.
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public boolean isBefore(CalendarDay other) {
        return compare(other) < 0;
    }

    public boolean isAfter(CalendarDay other) {
        return compare(other) > 0;
    }

    private int compare(CalendarDay other) {
        if (year != other.year) return year < other.year ? -1 : 1;
        if (month != other.month) return month < other.month ? -1 : 1;
        return day == other.day ? 0 : (day < other.day ? -1 : 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalendarDay)) return false;
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    /**
     * @return yyyy-MM-dd with the month 1-based, e.g. 2024-03-05 for from(2024, 2, 5)
     */
    @Override
    public String toString() {
        // The real 1.x toString gives CalendarDay{2024-2-5} for from(2024, 2, 5), with the month
        // 0-based. So this text does not match the library's.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
