/*
 * Drives the visit timetable screen under Robolectric against Backend's seeded data. setUp resets
 * Backend and opens TimeMainActivity from the mine tab, then waits until the first institution's
 * name is shown. Each test then uses the calendar, the slot list of the shown TimeFragment, the
 * time-picker and count dialogs, and the institution picker. Its checks read the rendered views,
 * and where saving matters they also read Backend.state(). The helpers idle the main looper after
 * each tap so that list rows and dialogs exist before they are read.
 */
package com.fenbevia.renbo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.renbo.concrete.mine.time.EditAmountFragment;
import com.fenbevia.renbo.concrete.mine.time.OrganSelectActivity;
import com.fenbevia.renbo.concrete.mine.time.TimeFragment;
import com.fenbevia.renbo.concrete.mine.time.TimeMainActivity;
import com.fenbevia.renbo.testing.Backend;
import com.fenbevia.renbo.testing.Screens;
import com.fenbevia.renbo.testing.Session;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the visit timetable (month view, institution choice, edit and save time slots). */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    private TimeMainActivity time;
    private MaterialCalendarView calendar;

    @Before
    public void setUp() {
        Backend.reset();
        Activity main = Session.mineTab(R.id.common_time);
        Screens.click(main, R.id.common_time);
        time = Screens.next(TimeMainActivity.class);
        calendar = time.findViewById(R.id.common_calendar);
        // The institution name in the header is the sign that the first load has finished; later
        // checks of marks and slots depend on it.
        Screens.waitUntil("the first site", () -> text(time, R.id.common_hospital).equals("市第一人民医院"));
        Screens.settle();
    }

    @Test
    public void monthViewMarksTheDaysWithSlotsAndShowsAChosenDay() {
        CalendarDay today = CalendarDay.today();
        // Today is preselected, and the date line uses the China-locale two-digit month and day
        // pattern; %< reuses the same date argument for the day.
        assertEquals(today, calendar.getSelectedDate());
        assertEquals(String.format(Locale.CHINA, "%tm月%<td日", today.getDate()), text(time, R.id.date));
        // Going back one month and checking the first day of that month shows that past days are
        // disabled; goToNext then restores the current month.
        calendar.goToPrevious();
        assertFalse(calendar.getDayView(calendar.getCurrentMonth()).isEnabled());
        calendar.goToNext();

        CalendarDay tomorrow = day(1);
        // Tomorrow may fall in the next month, so the calendar is paged forward until its day view
        // exists.
        showMonthOf(tomorrow);
        Screens.waitUntil("tomorrow marked", () -> marked(tomorrow));
        calendar.getDayView(tomorrow).performClick();
        Screens.idle();

        assertEquals(String.format(Locale.CHINA, "%tm月%<td日", tomorrow.getDate()), text(time, R.id.date));
        Screens.waitUntil("its slots", () -> slots().size() == 2);
        // Each entry is the slot name, start, end and count joined by spaces, as built by slots().
        assertEquals(Arrays.asList("时间段1 09 : 00 11 : 30 10人", "时间段2 14 : 00 16 : 00 8人"), slots());
    }

    @Test
    public void anInstitutionPickedFromTheSitesReloadsTheDayAndTheMarks() {
        CalendarDay tomorrow = day(1);
        CalendarDay later = day(2);
        showMonthOf(tomorrow);
        calendar.getDayView(tomorrow).performClick();
        Screens.waitUntil("tomorrow's slots", () -> slots().size() == 2);

        Screens.click(time, R.id.common_hospital);
        OrganSelectActivity pick = Screens.next(OrganSelectActivity.class);
        RecyclerView hospitals = pick.findViewById(R.id.recycle_view2);
        Screens.waitUntil("the sites", () -> hospitals.getChildCount() == 2);
        // The second row is the other institution. The tap finishes the picker, and its result
        // must then be handed back to the timetable by hand.
        hospitals.getChildAt(1).performClick();
        assertTrue(pick.isFinishing());
        shadowOf(time).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        assertEquals("协和医院", text(time, R.id.common_hospital));
        // The second institution has nothing tomorrow, so an empty list proves the day was
        // reloaded for it.
        Screens.waitUntil("tomorrow's list at 协和医院", () -> slots().isEmpty());
        showMonthOf(later);
        Screens.waitUntil("its day marked", () -> marked(later));
        calendar.getDayView(later).performClick();
        Screens.waitUntil("its slot", () -> slots().equals(Arrays.asList("时间段1 08 : 30 12 : 00 20人")));
    }

    @Test
    public void addASlotToTodayAndSaveIt() throws Exception {
        // Today starts with no slots, so the row that add creates is row 0.
        Screens.click(time, R.id.common_edit);
        Screens.click(time, R.id.common_add);
        slotRow(0).findViewById(R.id.common_start).performClick();
        pickTime(20, 0);
        slotRow(0).findViewById(R.id.common_end).performClick();
        pickTime(21, 30);
        slotRow(0).findViewById(R.id.count).performClick();
        amount("6");
        assertEquals(Arrays.asList("时间段1 20 : 00 21 : 30 6人"), slots());

        assertEquals("出诊时间", text(time, R.id.common_header_title));
        assertEquals("保存", text(time, R.id.common_header_right_text));
        Screens.click(time, R.id.common_header_right_text);
        Screens.waitUntil("saved", () -> "保存成功".equals(Screens.latestToast()));
        // The edit button shows again once saving succeeds, which means edit mode has ended.
        assertEquals(View.VISIBLE, time.findViewById(R.id.common_edit).getVisibility());
        Screens.waitUntil("today marked", () -> marked(CalendarDay.today()));

        // saved again unchanged: the stand-in still holds the day's one slot
        int toasts = ShadowToast.shownToastCount();
        Screens.click(time, R.id.common_edit);
        Screens.click(time, R.id.common_header_right_text);
        Screens.waitUntil("saved again", () -> ShadowToast.shownToastCount() == toasts + 1);
        JSONArray stored = doctorSlots();
        // Backend starts with three slots for this account, and the new one makes four. A second
        // save with no change must not add a duplicate.
        assertEquals(4, stored.length());
        JSONObject slot = stored.getJSONObject(3);
        assertEquals(1, slot.getInt("insId"));
        assertEquals(6, slot.getInt("number"));
        // The start is stored in epoch milliseconds: today's midnight plus 20 × 3,600,000 =
        // 72,000,000 ms for 20:00.
        assertEquals(CalendarDay.today().getDate().getTime() + 20 * 3600_000L, slot.getLong("start"));
    }

    @Test
    public void slotRulesAndDeletingSavedAndUnsavedSlots() throws Exception {
        CalendarDay tomorrow = day(1);
        showMonthOf(tomorrow);
        calendar.getDayView(tomorrow).performClick();
        Screens.waitUntil("its slots", () -> slots().size() == 2);
        Screens.click(time, R.id.common_edit);

        // a new slot: an end before the start, a blank and a negative count are refused
        Screens.click(time, R.id.common_add);
        // Tomorrow already has two rows, so the new slot is row 2.
        slotRow(2).findViewById(R.id.common_start).performClick();
        pickTime(18, 0);
        slotRow(2).findViewById(R.id.common_end).performClick();
        pickTime(17, 0);
        assertEquals("结束时间不能早于或等于开始时间", Screens.latestToast());
        slotRow(2).findViewById(R.id.count).performClick();
        amount("");
        assertEquals(time.getString(R.string.mine_hint108), Screens.latestToast());
        amount("-2");
        assertEquals("人数不能少于0", Screens.latestToast());
        // Only the accepted start survives: the end is blank (hence the two spaces), and the count
        // shows its hint text.
        assertEquals("时间段3 18 : 00  请输入预约人数", slots().get(2));

        // the unsaved slot goes at once, a saved one through the stand-in
        delete(2);
        assertEquals(2, slots().size());
        delete(0);
        Screens.waitUntil("the saved slot removed", () -> slots().equals(Arrays.asList("时间段1 14 : 00 16 : 00 8人")));
        assertEquals(2, doctorSlots().length());
    }

    private View slotRow(int index) {
        // Idling first lets a row that was just added be laid out, since getChildAt only sees
        // children that are attached.
        Screens.idle();
        RecyclerView list = ((TimeFragment) time.getShownFragment()).getView().findViewById(R.id.recycle_view);
        return list.getChildAt(index);
    }

    /** Sets the time in the picker just shown and taps OK. */
    private static void pickTime(int hour, int minute) {
        // The cast assumes the last dialog shown is the time picker opened by the tap just before.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /** Types the count into the count dialog and confirms. */
    private void amount(String count) {
        Screens.idle();
        DialogFragment dialog = null;
        // The loop keeps the last EditAmountFragment found. If none is open, dialog stays null and
        // the next line fails.
        for (Fragment f : time.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditAmountFragment) {
                dialog = (DialogFragment) f;
            }
        }
        ((EditText) dialog.getDialog().findViewById(R.id.common_edit_text_view)).setText(count);
        dialog.getDialog().findViewById(R.id.common_confirm_id).performClick();
        Screens.idle();
    }

    private void delete(int index) {
        slotRow(index).findViewById(R.id.common_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除时间段?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    private static JSONArray doctorSlots() throws Exception {
        return Backend.state().getJSONArray("accounts").getJSONObject(0).getJSONArray("slots");
    }

    /** The day offset from today. */
    private static CalendarDay day(int offset) {
        // Calendar.add carries over month and year ends, so day(1) on a month's last day lands on
        // the 1st of the next month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return CalendarDay.from(c.getTime());
    }

    /** Shows the month of the day (today's month or a later one). */
    private void showMonthOf(CalendarDay day) {
        // getDayView is null while the day is outside the shown month. The loop only pages
        // forward, so a past day would never end it.
        while (calendar.getDayView(day) == null) {
            calendar.goToNext();
            Screens.idle();
        }
    }

    /** Whether the day's number is drawn in the "has slots" blue. */
    private boolean marked(CalendarDay day) {
        CharSequence text = calendar.getDayView(day).getText();
        int blue = time.getResources().getColor(R.color.blue8);
        // The cast assumes the day's label is styled text. A day counts as marked if any
        // foreground span uses the blue8 resource colour.
        for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == blue) {
                return true;
            }
        }
        return false;
    }

    /** The shown day's slot rows: name, start, end and count. */
    private List<String> slots() {
        RecyclerView list = ((TimeFragment) time.getShownFragment()).getView().findViewById(R.id.recycle_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without a start field are skipped, so only slot rows are returned, in on-screen
            // order.
            if (row.findViewById(R.id.common_start) != null) {
                rows.add(text(row, R.id.name) + " " + text(row, R.id.common_start) + " " + text(row, R.id.common_end) + " " + text(row, R.id.count));
            }
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
