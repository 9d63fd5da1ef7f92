/*
 * Shows and edits the time slots of one day, passed as a LocalDate in the arguments. The list is a
 * DoctorTimeAdapter fed by a DoctorVisitList for the host's hospital id and that date. The host
 * supplies the id through HospitalProvider and edit permission through EnabledChecker, both picked
 * up in onAttach. Start and end times are set through time pickers that keep end strictly after
 * start, and the count through an EditAmountFragment; a local broadcast named after the date lets
 * the host push a new hospital id into the list source.
 */
package com.fenbevia.renbo.concrete.mine.time;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.base.adapter.DoctorTimeAdapter;
import com.fenbevia.renbo.concrete.base.bean.TimeSlot;
import com.fenbevia.renbo.concrete.base.request.DoctorVisitList;
import com.fenbevia.renbo.concrete.base.request.VisitDetailRequest;
import com.fenbevia.renbo.fragment.LoadingFragment;
import com.fenbevia.renbo.util2.ScrollToEndTask;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

public class TimeFragment extends LoadingFragment implements View.OnClickListener, DoctorTimeAdapter.OnCountClickListener,
        DoctorTimeAdapter.OnTimeSlotClickListener, DoctorTimeAdapter.OnDeleteListener, EditAmountFragment.AmountListener, ResultListener2<Object> {

    /**
     * The date travels as a Serializable under "time" and is read back in createContentView, so
     * the arguments must be set before the view is made.
     */
    public static TimeFragment newInstance(LocalDate time) {
        TimeFragment fragment = new TimeFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("time", time);
        fragment.setArguments(bundle);
        return fragment;
    }

    private DoctorTimeAdapter adapter;
    private HospitalProvider hospitalProvider;
    private DoctorTimeAdapter.EnabledChecker enabledChecker;
    private ScrollToEndTask scrollToEndTask;
    private LocalDate date;

    /**
     * The host is checked for each interface separately. A host that implements neither leaves
     * both fields null, so getHospitalId gives 0 and the adapter receives a null checker.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HospitalProvider) {
            hospitalProvider = (HospitalProvider) context;
        }
        if (context instanceof DoctorTimeAdapter.EnabledChecker) {
            enabledChecker = (DoctorTimeAdapter.EnabledChecker) context;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.time_list_layout, null);
        view.findViewById(R.id.common_add).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        scrollToEndTask = new ScrollToEndTask(recyclerView);
        date = (LocalDate) getArguments().getSerializable("time");
        // The hospital id is read once here; later changes reach the source only through
        // refreshReceiver.
        adapter = new DoctorTimeAdapter(getContext(), new DoctorVisitList(getHospitalId(), date));
        adapter.setTimeSlotListener(this);
        adapter.setDeleteListener(this);
        adapter.setCountListener(this);
        adapter.setEnabledChecker(enabledChecker);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering per date means a broadcast for one day reaches only that day's fragment; the
        // matching unregister in onDestroyView ties the receiver to the view's life.
        LocalBroadcastManager.getInstance(getContext()).
                registerReceiver(refreshReceiver, new IntentFilter(getRefreshAction(date)));
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add:
                // Appends a fresh slot and scrolls the list to it after 300 ms, then asks the host
                // through ACTION_SCROLL_TO_BOTTOM to scroll its page, which the host does after
                // 400 ms.
                TimeSlot slot = new TimeSlot();
                adapter.addItem(slot);
                v.postDelayed(scrollToEndTask, 300l);
                LocalBroadcastManager.getInstance(v.getContext()).
                        sendBroadcast(new Intent(TimeMainActivity.ACTION_SCROLL_TO_BOTTOM));
                break;
        }
    }

    /**
     * Opens a 24-hour picker for the start, starting from now if the slot has none. A pick is kept
     * only if it falls strictly before the current end: with end 10:00, a start of 10:00 or 10:15
     * is refused, while 09:45 is stored.
     */
    @Override
    public void onStartClick(final TimeSlot slot) {
        LocalTime start = slot.getStart();
        final LocalTime end = slot.getEnd();
        // A slot with no start yet gets LocalTime.now() as the picker's initial value.
        if (start == null) {
            start = LocalTime.now();
        }
        new TimePickerDialog(getContext(), TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The pick is applied only while the picker's view is shown; otherwise the
                // callback does nothing.
                if (view.isShown()) {
                    LocalTime start = LocalTime.of(hourOfDay, minute);
                    // With no end set yet, any start is accepted.
                    if (end != null) {
                        if (end.isBefore(start) || end.equals(start)) {
                            showToast("开始时间不能晚于或等于结束时间");
                            return;
                        }
                    }
                    slot.setStart(start);
                    // The slot is changed in place, so a full refresh redraws it.
                    adapter.notifyDataSetChanged();
                }
            }
        }, start.getHour(), start.getMinute(), true).show();
    }

    /**
     * Needs a start first. The picker opens at start plus one hour, and LocalTime wraps past
     * midnight: a start of 23:30 opens the picker at 00:30, and confirming that is refused because
     * 00:30 is before 23:30.
     */
    @Override
    public void onEndClick(final TimeSlot slot) {
        final LocalTime start = slot.getStart();
        LocalTime end = slot.getEnd();
        if (start == null) {
            showToast("请先设置开始时间");
            return;
        }
        // With no end yet, the picker starts at start.plusHours(1L).
        if (end == null) {
            end = start.plusHours(1L);
        }
        new TimePickerDialog(getContext(), TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (view.isShown()) {
                    LocalTime end = LocalTime.of(hourOfDay, minute);
                    if (end.isBefore(start) || end.equals(start)) {
                        showToast("结束时间不能早于或等于开始时间");
                        return;
                    }
                    slot.setEnd(end);
                    adapter.notifyDataSetChanged();
                }
            }
        }, end.getHour(), end.getMinute(), true).show();
    }

    /**
     * Asks for confirmation first. On confirm, a slot with an id above zero is deleted through
     * VisitDetailRequest and leaves the list only when onResult gets it back. Any other slot is
     * just removed from the adapter.
     */
    @Override
    public void onDelete(final TimeSlot timeSlot) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        if (timeSlot.getId() > 0) {
                            new VisitDetailRequest(timeSlot, getLoadingListener(), getFailListener(), TimeFragment.this).send();
                        } else {
                            adapter.removeItem(timeSlot);
                        }
                        break;
                }
            }
        };
        new AlertDialog.Builder(getContext()).setMessage("确认删除时间段?")
                .setPositiveButton("删除", listener).setNegativeButton("取消", listener).show();
    }

    /**
     * Opens the amount dialog bound to this slot; the typed value comes back in onAmountConfirm.
     */
    @Override
    public void onCountClick(TimeSlot slot) {
        EditAmountFragment fragment = new EditAmountFragment();
        fragment.setAmountListener(this);
        fragment.setTimeSlot(slot);
        fragment.show(getFragmentManager(), null);
    }

    @Override
    public void onResult(Object obj, int taskId, RequestTask requestTask) {
        // Results that arrive when the fragment has no activity or is not added are ignored.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        switch (taskId) {
            case VisitDetailRequest.TYPE:
                // obj is cast to the deleted TimeSlot, which is then removed from the list.
                TimeSlot timeSlot = (TimeSlot) obj;
                adapter.removeItem(timeSlot);
                break;
        }
    }

    @Override
    public void onAmountConfirm(String content, TimeSlot slot) {
        // The regex admits only an optional sign followed by digits, so empty or non-numeric text
        // is ignored, as is a null slot. For example, "-3" parses to -3 and is refused with a
        // toast, while "12" is stored as the slot's number.
        if (slot != null && content.matches("[-+]?\\d+")) {
            int amount = Integer.parseInt(content);
            if (amount < 0) {
                showToast("人数不能少于0");
            } else {
                slot.setNumber(amount);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Read by the host when saving; this is the adapter's own list from getItems.
     */
    public List<TimeSlot> getTimeList() {
        return adapter.getItems();
    }

    public LocalDate getDate() {
        return date;
    }

    /**
     * The adapter is null until createContentView runs, so a refresh before then does nothing.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 when the host is not a HospitalProvider.
     */
    private int getHospitalId() {
        return hospitalProvider == null ? 0 : hospitalProvider.getHospitalId();
    }

    /**************************************************************************************** date refresh*******/
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        // On a refresh for this date, the list source is pointed at the host's current hospital
        // id; nothing happens if the fragment is detached.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            ((DoctorVisitList) adapter.getSource()).setInsId(getHospitalId());
        }
    };


    /**
     * The action name embeds the date's ISO text from LocalDate.toString, so sender and receiver
     * must build it from the same day; TimeMainActivity sends it from setHospital.
     */
    public static String getRefreshAction(LocalDate time) {
        return String.format(Locale.CHINA, "doctor_time_refresh_%s", time.toString());
    }

    /**
     * Implemented by the host activity to supply the institution id used for loading and refresh.
     */
    public interface HospitalProvider {
        int getHospitalId();
    }
}
