// Stand-in for the material-calendarview library (1.x API): not the real library; only what this app calls.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar: a header "‹ yyyy年M月 ›", a weekday row (Sunday first) and a 6×7 grid of
 * days; cells outside the month stay blank. The arrows change the month and call the month
 * listener with its first day. Tapping an enabled day selects it and calls the date listener. Decorators add spans to a day's number or disable it.
 * <p>Test extras: {@link #getSelectedDate()}, {@link #getCurrentMonth()}, {@link #getDayView(CalendarDay)}
 * (performClick on it taps the day), {@link #goToPrevious()}, {@link #goToNext()}.</p>
 */
public class MaterialCalendarView extends LinearLayout {
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTION_COLOR = 0x552196F3;

    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private final CalendarDay[] cellDays = new CalendarDay[42];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private CalendarDay currentMonth;
    private CalendarDay selectedDate;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the real widget, this constructor reads no mcv_ attributes from XML, such as
     * selection color, tile size or first day of week. The weekday labels and the title are fixed
     * Chinese text, not built from the default locale.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = dp(40);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = arrow(context, "‹");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPrevious();
            }
        });
        header.addView(previous, new LayoutParams(dp(48), cellHeight));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.addView(title, new LayoutParams(0, cellHeight, 1f));
        TextView next = arrow(context, "›");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNext();
            }
        });
        header.addView(next, new LayoutParams(dp(48), cellHeight));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        weekdays.setOrientation(HORIZONTAL);
        for (String weekday : WEEKDAYS) {
            TextView label = new TextView(context);
            label.setText(weekday);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.GRAY);
            weekdays.addView(label, new LayoutParams(0, cellHeight, 1f));
        }
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            week.setOrientation(HORIZONTAL);
            for (int column = 0; column < 7; column++) {
                final int index = row * 7 + column;
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Color.BLACK);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(index);
                    }
                });
                cells[index] = cell;
                week.addView(cell, new LayoutParams(0, cellHeight, 1f));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        CalendarDay today = CalendarDay.today();
        showMonth(CalendarDay.from(today.getYear(), today.getMonth(), 1));
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    /**
     * addDecorators: adds them and redraws the days.
     */
    public void addDecorators(Collection<? extends DayViewDecorator> newDecorators) {
        decorators.addAll(newDecorators);
        invalidateDecorators();
    }

    /**
     * invalidateDecorators: asks every decorator again for every shown day.
     */
    public void invalidateDecorators() {
        showMonth(currentMonth);
    }

    /**
     * Selects the day and shows its month, without calling any listener.
     */
    public void setSelectedDate(CalendarDay date) {
        // The real 1.x setSelectedDate only changes the selection and leaves the shown month
        // alone. Here the view also jumps to the date's month. A null date clears the selection
        // and keeps the current month.
        selectedDate = date;
        showMonth(date == null ? currentMonth : CalendarDay.from(date.getYear(), date.getMonth(), 1));
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /**
     * @return the first day of the month shown
     */
    public CalendarDay getCurrentMonth() {
        return currentMonth;
    }

    /**
     * @return the cell of that day when its month is shown, else null
     */
    public TextView getDayView(CalendarDay day) {
        for (int index = 0; index < cells.length; index++) {
            if (day.equals(cellDays[index])) return cells[index];
        }
        return null;
    }

    /**
     * Shows the previous month and calls the month listener.
     */
    public void goToPrevious() {
        changeMonth(-1);
    }

    /**
     * Shows the next month and calls the month listener.
     */
    public void goToNext() {
        changeMonth(1);
    }

    private void changeMonth(int delta) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(currentMonth.getYear(), currentMonth.getMonth(), 1);
        calendar.add(Calendar.MONTH, delta);
        showMonth(CalendarDay.from(calendar.getTime()));
        if (monthListener != null) monthListener.onMonthChanged(this, currentMonth);
    }

    private void onDayClick(int index) {
        CalendarDay day = cellDays[index];
        if (day == null || !cells[index].isEnabled()) return;
        selectedDate = day;
        showMonth(currentMonth);
        if (dateListener != null) dateListener.onDateSelected(this, day, true);
    }

    /**
     * Fills the grid with the month of firstDay and applies selection and decorators.
     */
    private void showMonth(CalendarDay firstDay) {
        currentMonth = firstDay;
        title.setText(String.format(Locale.CHINA, "%d年%d月", firstDay.getYear(), firstDay.getMonth() + 1));
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(firstDay.getYear(), firstDay.getMonth(), 1);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int index = 0; index < cells.length; index++) {
            TextView cell = cells[index];
            int dayOfMonth = index - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > length) {
                cellDays[index] = null;
                cell.setText("");
                cell.setBackground(null);
                cell.setEnabled(false);
                continue;
            }
            CalendarDay day = CalendarDay.from(firstDay.getYear(), firstDay.getMonth(), dayOfMonth);
            cellDays[index] = day;
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) decorator.decorate(facade);
            }
            SpannableString text = new SpannableString(String.valueOf(dayOfMonth));
            for (Object span : facade.getSpans()) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setText(text);
            cell.setEnabled(!facade.areDaysDisabled());
            if (day.equals(selectedDate)) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTION_COLOR);
                cell.setBackground(circle);
            } else {
                cell.setBackground(null);
            }
        }
    }

    private TextView arrow(Context context, String text) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextColor(Color.BLACK);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        return arrow;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
