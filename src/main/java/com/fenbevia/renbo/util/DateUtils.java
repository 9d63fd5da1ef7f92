package com.fenbevia.renbo.util;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.ZoneId;

/**
 * <p>描述：日历控件的CalendarDay（月份从0开始）与ThreeTen日期类型之间的换算，时间戳按系统时区</p>
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static YearMonth toMonth(CalendarDay day) {
        return YearMonth.of(day.getYear(), day.getMonth() + 1);
    }

    public static LocalDate toDate(CalendarDay day) {
        return LocalDate.of(day.getYear(), day.getMonth() + 1, day.getDay());
    }

    /**
     * 当天零点的毫秒时间戳
     */
    public static long toMillis(LocalDate date) {
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static LocalDate fromMillis(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
