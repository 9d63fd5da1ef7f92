package com.fenbevia.renbo.widget;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * <p>描述：日历中禁用监听者指定的日期</p>
 */
public class DisableDecorator implements DayViewDecorator {

    private final ShouldDisableListener listener;

    public DisableDecorator(ShouldDisableListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return listener.shouldDisable(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }

    public interface ShouldDisableListener {
        boolean shouldDisable(CalendarDay day);
    }
}
