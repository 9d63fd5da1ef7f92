package com.fenbevia.renbo.widget;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;

import com.fenbevia.renbo.app.AppManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * <p>描述：日历中给监听者选中的日期文字着色</p>
 */
public class TextColorDecorator implements DayViewDecorator {

    private final int colorRes;
    private final ShouldDecorateTextListener listener;

    public TextColorDecorator(@ColorRes int colorRes, ShouldDecorateTextListener listener) {
        this.colorRes = colorRes;
        this.listener = listener;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return listener.shouldDecorate(day, colorRes);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(AppManager.getInstance(), colorRes)));
    }

    public interface ShouldDecorateTextListener {
        /**
         * @param colorRes 该装饰器的颜色，用来区分同一监听者的多个装饰器
         */
        boolean shouldDecorate(CalendarDay day, int colorRes);
    }
}
