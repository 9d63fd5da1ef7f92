/*
 * Robolectric tests that drive a logged-in doctor through the patient screens: the grouped patient
 * list, the patient detail with its paged history and pictures, moving a patient to another group,
 * managing groups, and a record's detail. Every test starts from Backend.reset(), logs in through
 * Session and clicks views by id. It waits with Screens.waitUntil for asynchronous loads before
 * asserting. The private helpers walk the view tree and collect visible, non-empty TextView texts,
 * so assertions match what is on screen rather than adapter data. Backend.state() is then read to
 * confirm that UI actions reached the backend JSON.
 */
package com.fenbevia.renbo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenbevia.renbo.activity.ImageViewerActivity;
import com.fenbevia.renbo.concrete.communicate.patient.ChangeGroupActivity;
import com.fenbevia.renbo.concrete.communicate.patient.PatientInfoActivity;
import com.fenbevia.renbo.concrete.communicate.patient.group.GroupManageActivity;
import com.fenbevia.renbo.concrete.communicate.patient.record.RecordDetailActivity;
import com.fenbevia.renbo.testing.Backend;
import com.fenbevia.renbo.testing.Screens;
import com.fenbevia.renbo.testing.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatientsTest {

    @Before
    public void setUp() {
        // The counts, ids and list orders asserted below all assume the state this reset leaves,
        // so it must run before every test.
        Backend.reset();
    }

    @Test
    public void patientsTabListsGroupsWithVipBadgeReloadsOnResumeAndOpensPatient() throws Exception {
        Activity main = Session.loginDoctor();
        Screens.click(main, R.id.tab_id1);
        // Waiting for the last member's text ensures the list is populated before the whole list
        // is compared; rows() joins each row's visible texts with a space, so a group header reads
        // as its name plus the count in parentheses, and a VIP member's row gets the badge text
        // after the name.
        ExpandableListView list = waitForRows(main, R.id.common_expand, "李四");
        assertEquals(Arrays.asList("未分组 (1)", "王五", "高血压 (2)", "张三 VIP", "李四"), rows(list));

        // Renames the patient at index 1 in a copy of the backend state and patches the whole
        // patients array back.
        JSONArray patients = Backend.state().getJSONArray("patients");
        patients.getJSONObject(1).put("name", "李小四");
        Backend.patch(new JSONObject().put("patients", patients).toString());
        // Pause followed by resume mimics leaving and returning to the screen; the renamed row
        // appearing proves the list reloads on resume instead of keeping its earlier rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitForRows(main, R.id.common_expand, "李小四");

        View zhang = row(list, "张三");
        // performItemClick needs the flat list position: the row's child index plus the first
        // visible position, e.g. child 3 with nothing scrolled gives position 3.
        list.performItemClick(zhang, list.indexOfChild(zhang) + list.getFirstVisiblePosition(), 0);
        PatientInfoActivity info = Screens.next(PatientInfoActivity.class);
        // The patient id travels as the "id" int extra; the 0 default would only show up if the
        // extra were missing.
        assertEquals(1000001, info.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void patientDetailShowsHeaderPagedHistoryPicturesAndOpensChat() throws Exception {
        JSONArray patients = Backend.state().getJSONArray("patients");
        JSONArray history = patients.getJSONObject(0).getJSONArray("history");
        // Appends 15 history entries with ids 401 to 415, dates one day (86400000 ms) apart and
        // descriptions with suffix 1 to 15, before login, so the detail screen has more than one
        // page to load.
        for (int i = 1; i <= 15; i++) {
            history.put(new JSONObject().put("id", 400 + i).put("date", 1704096000000L + i * 86400000L).put("description", "复诊" + i));
        }
        Backend.patch(new JSONObject().put("patients", patients).toString());
        Activity main = Session.loginDoctor();

        PatientInfoActivity info = Screens.open(PatientInfoActivity.class, PatientInfoActivity.newIntent(main, 1000001));
        // The header's texts are children of the same RecyclerView as the records, so waiting on
        // both texts covers the record rows and the header being bound.
        waitForRows(info, R.id.recycle_view, "头晕两周，血压偏高。");
        waitForRows(info, R.id.recycle_view, "高血压");
        // texts() reads the four TextViews in the order of the ids, so the expected list is name,
        // age, phone, group.
        assertEquals(Arrays.asList("张三", "45岁", "13900000001", "高血压"), texts(info, R.id.name, R.id.common_age, R.id.phone, R.id.group_manage));
        // Gender is shown through the sex view's selected state rather than through text.
        assertTrue(info.findViewById(R.id.sex).isSelected());
        RecyclerView records = info.findViewById(R.id.recycle_view);
        // Scrolling to the last item is what asks for the further history; the wait only passes
        // once the fifteenth added entry is bound.
        records.scrollToPosition(records.getAdapter().getItemCount() - 1);
        waitForRows(info, R.id.recycle_view, "复诊15");

        // Scrolling back and idling lays the first record's picture out again before it is looked
        // up by id.
        records.scrollToPosition(0);
        Screens.idle();
        View picture = info.findViewById(R.id.common_image_view_id);
        picture.performClick();
        ImageViewerActivity viewer = Screens.next(ImageViewerActivity.class);
        // The viewer receives a one-element URL list under the "data" extra.
        assertEquals(Arrays.asList("https://127.0.0.1:18765/files/rec301.png"), viewer.getIntent().getStringArrayListExtra("data"));

        Screens.click(info, R.id.common_forward);
        // The chat is started with a data URI rather than an activity class, so the raw intent is
        // taken from the application's started activities.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The URI's targetId is the patient id 1000001 and its title parameter is empty.
        assertEquals("rong://com.fenbevia.renbo/conversation/private?targetId=1000001&title=", chat.getDataString());

        // An intent without the id extra makes the screen show the require_id toast and finish
        // itself.
        PatientInfoActivity missing = Screens.open(PatientInfoActivity.class, new Intent(main, PatientInfoActivity.class));
        assertEquals(main.getString(R.string.require_id), Screens.latestToast());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void changeGroupTicksCurrentStoresChoiceAndHeaderShowsIt() throws Exception {
        Activity main = Session.loginDoctor();
        PatientInfoActivity info = Screens.open(PatientInfoActivity.class, PatientInfoActivity.newIntent(main, 1000001));
        waitForRows(info, R.id.recycle_view, "高血压");

        Screens.click(info, R.id.group_manage);
        ChangeGroupActivity change = Screens.next(ChangeGroupActivity.class);
        waitForRows(change, R.id.recycle_view, "高血压");
        // Compound drawables are ordered left, top, right, bottom, so index 2 is the tick on the
        // right: the current group has it, ungrouped does not.
        assertNotNull(label(change.findViewById(R.id.recycle_view), "高血压").getCompoundDrawables()[2]);
        assertNull(label(change.findViewById(R.id.recycle_view), "未分组").getCompoundDrawables()[2]);
        label(change.findViewById(R.id.recycle_view), "未分组").performClick();
        // Tapping a group ends the picker at once, with no confirm step.
        assertTrue(change.isFinishing());

        // Robolectric does not deliver the result on its own, so the picker's result code and
        // intent are handed back to the detail screen by hand.
        shadowOf(info).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        Screens.waitUntil("new group in header", () -> "未分组".equals(((TextView) info.findViewById(R.id.group_manage)).getText().toString()));
        JSONArray groups = Backend.state().getJSONArray("accounts").getJSONObject(0).getJSONArray("groups");
        // The patient id is appended after the id already in the first group, so the stored order
        // is [1000003,1000001].
        assertEquals("[1000003,1000001]", groups.getJSONObject(0).getJSONArray("patientIds").toString());
    }

    @Test
    public void manageGroupsAddsRefusesEmptyNameAndDeletesWithConfirmation() throws Exception {
        Activity main = Session.loginDoctor();
        Screens.click(main, R.id.tab_id1);
        waitForRows(main, R.id.common_expand, "李四");
        Screens.click(main, R.id.group_manage);
        GroupManageActivity manage = Screens.next(GroupManageActivity.class);
        waitForRows(manage, R.id.recycle_view, "高血压");

        Screens.click(manage, R.id.common_add);
        DialogFragment add = (DialogFragment) manage.getSupportFragmentManager().getFragments().get(0);
        // Confirming with an empty name shows the community_hint8 toast instead of adding a group.
        add.getDialog().findViewById(R.id.common_confirm_id).performClick();
        assertEquals(manage.getString(R.string.community_hint8), Screens.latestToast());
        ((EditText) add.getDialog().findViewById(R.id.common_edit_text_view)).setText("糖尿病");
        add.getDialog().findViewById(R.id.common_confirm_id).performClick();
        waitForRows(manage, R.id.recycle_view, "糖尿病");
        // The new group brings the account's groups to 3.
        assertEquals(3, Backend.state().getJSONArray("accounts").getJSONObject(0).getJSONArray("groups").length());

        // Ungrouped cannot be deleted: its long press opens no dialog, so the latest dialog stays
        // the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        label(manage.findViewById(R.id.recycle_view), "未分组").performLongClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
        // the long press that asks is consumed, so its release is no click as well
        assertTrue(label(manage.findViewById(R.id.recycle_view), "糖尿病").performLongClick());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm message is the fixed prefix followed by the group's name.
        assertEquals("删除分组: 糖尿病", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil("group gone", () -> row(manage.findViewById(R.id.recycle_view), "糖尿病") == null);
        // After the positive button the row disappears and the account is back to 2 groups.
        assertEquals(2, Backend.state().getJSONArray("accounts").getJSONObject(0).getJSONArray("groups").length());
    }

    @Test
    public void recordDetailOpensByItsIntentAndShowsRecord() {
        Activity main = Session.loginDoctor();
        // createIntent carries record id 301; the test waits for that record's description before
        // tapping its picture.
        RecordDetailActivity record = Screens.open(RecordDetailActivity.class, RecordDetailActivity.createIntent(main, 301));
        Screens.waitUntil("record", () -> "头晕两周，血压偏高。".equals(((TextView) record.findViewById(R.id.description)).getText().toString()));
        record.findViewById(R.id.common_image_view).performClick();
        assertEquals(Arrays.asList("https://127.0.0.1:18765/files/rec301.png"),
                Screens.next(ImageViewerActivity.class).getIntent().getStringArrayListExtra("data"));
    }

    /** Waits until a row of the list with that id shows the text, and returns the list. */
    private static <T extends ViewGroup> T waitForRows(Activity activity, int listId, String text) {
        // findViewById is checked first because the list may not be inflated yet while the screen
        // is still loading.
        Screens.waitUntil(text, () -> activity.findViewById(listId) != null && row(activity.findViewById(listId), text) != null);
        // The return type is chosen by the caller and cast unchecked, so asking for the wrong
        // ViewGroup subclass fails only where the result is used.
        return activity.findViewById(listId);
    }

    /** The list's row that shows the text, or null. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when one of its visible texts equals the text exactly, since
            // List.contains compares with equals; a row showing a name plus the VIP badge still
            // matches the bare name.
            if (shown(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The text view that shows the text in the list's rows, or null. */
    private static TextView label(ViewGroup list, String text) {
        View row = row(list, text);
        // A row that is itself a TextView is its own label; a null row returns null through the
        // same cast.
        if (row instanceof TextView || row == null) return (TextView) row;
        // Otherwise the row's descendants are searched for a TextView whose text equals the wanted
        // text exactly.
        for (View view : all(row)) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        }
        return null;
    }

    /** Each row's visible texts joined by spaces. */
    private static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join(" ", shown(list.getChildAt(i))));
        return rows;
    }

    private static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        for (View v : all(view)) {
            // Views that are not shown and empty texts are skipped, so hidden badges and blank
            // labels never reach the row strings.
            if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        // Pre-order walk: the view itself first, then each child's subtree in child order, which
        // keeps texts in on-screen order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.addAll(all(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> out = new ArrayList<>();
        // Every id must name a TextView on the activity, or the cast or the getText call fails.
        for (int id : ids) out.add(((TextView) activity.findViewById(id)).getText().toString());
        return out;
    }
}
