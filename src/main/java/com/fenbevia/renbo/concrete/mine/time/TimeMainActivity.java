/*
 * Manages visit time slots per calendar day for a chosen institution. On start it requests the
 * institution list, adopts the first institution and selects today, which calls showFragment with
 * that day's tag; createFragment builds a TimeFragment from such a tag. The chosen Hospital is
 * kept as a view tag on hospitalText and the chosen day as a tag on dateText, and both are read
 * back from there instead of from fields. A VisitDayMarkedRequest loads per-month day counts into
 * availability, which the calendar decorators read to grey past days and highlight days that have
 * slots. Edit mode shows Save, which sends the current fragment's slots and then reloads the
 * marks.
 */
package com.fenbevia.renbo.concrete.mine.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.TagFragmentActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.HospitalInsInfo;
import com.fenbevia.renbo.concrete.base.adapter.DoctorTimeAdapter;
import com.fenbevia.renbo.concrete.base.bean.Hospital;
import com.fenbevia.renbo.concrete.base.bean.TimeSlot;
import com.fenbevia.renbo.concrete.base.request.DoctorInsurance;
import com.fenbevia.renbo.concrete.base.request.VisitDayMarkedRequest;
import com.fenbevia.renbo.concrete.base.request.VisitDayRequest;
import com.fenbevia.renbo.concrete.base.request.VisitTimeRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.DateUtils;
import com.fenbevia.renbo.widget.DisableDecorator;
import com.fenbevia.renbo.widget.TextColorDecorator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.LocalDate;

@InitTitle(titleResId = R.string.mine_hint, rightTextResId = R.string.common_save)
public class TimeMainActivity extends TagFragmentActivity implements View.OnClickListener, OnDateSelectedListener,
        OnMonthChangedListener, DoctorTimeAdapter.EnabledChecker, TimeFragment.HospitalProvider, ResultListener2<Object>,
        DisableDecorator.ShouldDisableListener, TextColorDecorator.ShouldDecorateTextListener {
    /**
     * Request code for the OrganSelectActivity picker, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_HOSPITAL = 311;
    private NestedScrollView scrollView;
    private TextView dateText;
    private TextView hospitalText;
    private MaterialCalendarView calendarView;
    /**
     * Only initViews assigns this, setting it to today, so it is the cut-off for greying and
     * disabling earlier days. It is not the day the user last picked; that day lives in dateText's
     * tag.
     */
    private CalendarDay selectedDay;
    private VisitDayMarkedRequest timeLoader;
    /**
     * Maps a month's hashCode to an array that maps a day's hashCode to that day's count; filled
     * in onResult and read in shouldDecorate.
     */
    private SparseArray<SparseIntArray> availability;
    private TextView editButton;
    /**
     * Fragment tag pattern: a four-digit year, a two-digit month and a two-digit day joined by
     * dashes; createFragment parses tags back with getDateFormatter.
     */
    private final String dateKeyFormat = "%tY-%<tm-%<td";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        selectedDay = CalendarDay.today();
        availability = new SparseArray<>();
        setContentView(R.layout.time_main_layout);

        findViewById(R.id.common_hospital).setOnClickListener(this);
        editButton = (TextView) findViewById(R.id.common_edit);
        editButton.setOnClickListener(this);

        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        dateText = (TextView) findViewById(R.id.date);
        hospitalText = (TextView) findViewById(R.id.common_hospital);

        calendarView = (MaterialCalendarView) findViewById(R.id.common_calendar);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        // Each TextColorDecorator asks shouldDecorate with its own color id, and DisableDecorator
        // asks shouldDisable.
        List decorators = new ArrayList<>(2);
        decorators.add(new TextColorDecorator(R.color.gray_color, this));
        decorators.add(new TextColorDecorator(R.color.blue8, this));
        decorators.add(new DisableDecorator(this));
        calendarView.addDecorators(decorators);
        calendarView.setSelectedDate(selectedDay);


        // Fetches the institution list; onResult adopts the first institution and selects today.
        new DoctorInsurance(this, this, this).send();
        // A placeholder with id 0 keeps getHospitalId at 0 until a real institution arrives.
        // timeLoader must exist before setHospital, because setHospital calls timeLoader.setInsId.
        Hospital placeholder = new Hospital(0, "");
        timeLoader = new VisitDayMarkedRequest(placeholder.getId(), org.threeten.bp.YearMonth.from(DateUtils.toMonth(selectedDay)), this, this);
        setHospital(placeholder);

        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(scrollReceiver, new IntentFilter(ACTION_SCROLL_TO_BOTTOM));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Save stays hidden until setEditing(true).
        setRightTextVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(scrollReceiver);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day, int colorId) {
        switch (colorId) {
            case R.color.gray_color:
                return day.isBefore(selectedDay);
            case R.color.blue8:
                SparseIntArray array = availability.get(DateUtils.toMonth(day).hashCode());
                return array != null
                        && (day.equals(selectedDay) || day.isAfter(selectedDay))
                        && array.get(DateUtils.toDate(day).hashCode(), 0) > 0;
        }
        return false;
    }

    @Override
    public boolean shouldDisable(CalendarDay day) {
        // Days before selectedDay cannot be picked, the same days that are greyed.
        return day.isBefore(selectedDay);
    }

    /**
     * Save needs an institution. It then sends the slots of the fragment tagged with the selected
     * day, or an empty list when no day is selected or no such fragment exists. The tag here is
     * formatted from DateUtils.toMillis(time), while onDateSelected formats date.getDate(); both
     * must give the same day text for the lookup to find the fragment.
     */
    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        if (getHospitalId() <= 0) {
            showToast("请选择机构");
        } else {
            int id = this.getHospitalId();
            LocalDate time = getSelectedDate();
            TimeFragment fragment = time == null ? null :
                    (TimeFragment) getSupportFragmentManager().findFragmentByTag(String.format(Locale.CHINA, dateKeyFormat, DateUtils.toMillis(time)));
            new VisitTimeRequest(id, time, fragment == null ? new ArrayList<TimeSlot>(0) :
                    fragment.getTimeList(), this, this, this).send();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_hospital:
                // The picked institution comes back in onActivityResult.
                startActivityForResult(new Intent(v.getContext(), OrganSelectActivity.class), REQUEST_CODE_HOSPITAL);
                break;
            case R.id.common_edit:
                if (getHospitalId() <= 0) {
                    showToast("请选择机构");
                } else {
                    // Editing requires an institution.
                    setEditing(true);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_HOSPITAL:
                    Hospital hospital = (Hospital) data.getParcelableExtra("data");
                    // A null Hospital leaves the current institution unchanged.
                    if (hospital != null) {
                        setHospital(hospital);
                    }
                    break;
            }
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView view, CalendarDay date) {
        // Without an institution a month change only shows a toast; otherwise the loader is moved
        // to the new month.
        if (timeLoader.getInsId() <= 0) {
            showToast("请选择机构");
        } else {
            timeLoader.setDate(DateUtils.toMonth(date));
        }
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (getHospitalId() <= 0) {
            showToast("请选择机构");
        } else {
            // The date is tagged before showFragment so getSelectedDate sees the new day. Both tag
            // formats need date.getDate() to be a value that %t accepts.
            dateText.setTag(R.id.date, date);
            dateText.setText(String.format(Locale.CHINA, "%tm月%<td日", date.getDate()));
            showFragment(R.id.common_frame_layout, String.format(Locale.CHINA, dateKeyFormat, date.getDate()));
        }
    }

    @Override
    public void onResult(Object obj, int taskId, RequestTask requestTask) {
        switch (taskId) {
            case VisitDayRequest.REQUEST_CODE:
                // The request task is the VisitDayMarkedRequest itself. Its marked days are stored
                // under the month's hashCode, and the decorators are redrawn so the blue marks
                // appear.
                VisitDayMarkedRequest request = (VisitDayMarkedRequest) requestTask;
                availability.put(request.getDate().hashCode(), request.getMarkedDays());
                calendarView.invalidateDecorators();
                break;
            case DoctorInsurance.REQUEST_ID:
                HospitalInsInfo info = (HospitalInsInfo) obj;
                if (info != null) {
                    List<Hospital> hospitals = info.getHospitals();
                    // The first institution in the list is adopted and today is selected, which
                    // shows that day's fragment.
                    if (hospitals != null && !hospitals.isEmpty()) {
                        Hospital hospital = hospitals.get(0);
                        setHospital(hospital);
                        timeLoader.setInsId(hospital.getId());
                        onDateSelected(calendarView, selectedDay, true);
                    }
                }
                break;
            case VisitTimeRequest.TYPE:
                // After a save, the month marks are reloaded and edit mode ends.
                showToast("保存成功");
                timeLoader.send();
                setEditing(false);
                break;
        }
    }

    @Override
    protected Fragment createFragment(String tag) {
        // Turns a tag in the dateKeyFormat form back into the LocalDate for a new TimeFragment.
        return TimeFragment.newInstance(LocalDate.parse(tag, getDateFormatter()));
    }

    @Override
    public int getHospitalId() {
        // The id comes from the Hospital that setHospital stores as a view tag; it is 0 when no
        // Hospital is tagged.
        return hospitalText.getTag(R.id.common_hospital) instanceof Hospital ? ((Hospital) hospitalText.getTag(R.id.common_hospital)).getId() : 0;
    }

    @Override
    public boolean isEnabled() {
        // Slots are editable exactly while the edit button is gone, which is the edit mode set by
        // setEditing(true).
        return editButton.getVisibility() == View.GONE;
    }

    /*********************************************************************************** tools **/

    protected void setEditing(boolean editable) {
        // Switches between the Save text and the edit button, then refreshes the selected day's
        // fragment so its adapter reads isEnabled again.
        setRightTextVisible(editable);
        editButton.setVisibility(editable ? View.GONE : View.VISIBLE);
        LocalDate time = getSelectedDate();
        if (time != null) {
            TimeFragment fragment = (TimeFragment) getSupportFragmentManager().findFragmentByTag(String.format(Locale.CHINA, dateKeyFormat, DateUtils.toMillis(time)));
            if (fragment != null && fragment.isAdded()) {
                fragment.refresh();
            }
        }
    }

    private LocalDate getSelectedDate() {
        // Null until onDateSelected has tagged a day; that also happens once the institution list
        // has loaded.
        return dateText.getTag(R.id.date) instanceof CalendarDay ?
                DateUtils.toDate((CalendarDay) dateText.getTag(R.id.date)) :
                null;
    }

    private DateTimeFormatter getDateFormatter() {
        return DateTimeFormatter.ofPattern("uuuu-MM-d", Locale.US);
    }

    private void setHospital(Hospital hospital) {
        // A null hospital is ignored. The broadcast reaches only the TimeFragment registered for
        // the selected day, which then sets this id on its source; before any day is selected,
        // nothing is sent.
        if (hospital != null) {
            hospitalText.setTag(R.id.common_hospital, hospital);
            hospitalText.setText(hospital.getName() == null ? "" : hospital.getName());
            timeLoader.setInsId(hospital.getId());
            if (getSelectedDate() != null) {
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent(TimeFragment.getRefreshAction(getSelectedDate())));
            }
        }
    }

    public static final String ACTION_SCROLL_TO_BOTTOM = "time_scroll_to_bottom";

    private BroadcastReceiver scrollReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Waits 400 ms, after the fragment's own 300 ms list scroll, then scrolls the page as
            // far down as it goes.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, Integer.MAX_VALUE);
                }
            }, 400);
        }
    };
}
