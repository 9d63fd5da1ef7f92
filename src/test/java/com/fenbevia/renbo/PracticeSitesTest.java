/*
 * Robolectric tests of the doctor's practice sites: the hospital and institution lists, removing a
 * hospital after confirmation, applying through the search dialogs opened from the add menu or
 * from an institution's own page, and the application records. setUp logs in, opens the sites list
 * from the home shortcut and waits for two hospital rows; every test then works from that screen,
 * held in the list field. Helpers open a menu entry's dialog fragment, type into its search box
 * and read row names. doctor() returns the first account in Backend.state(), whose hospitals,
 * institutions and applications arrays the tests assert on.
 */
package com.fenbevia.renbo;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevia.renbo.concrete.mine.addrs.ApplyHangActivity;
import com.fenbevia.renbo.concrete.mine.addrs.HospitalApplyFragment;
import com.fenbevia.renbo.concrete.mine.addrs.MyApplyListActivity;
import com.fenbevia.renbo.concrete.mine.addrs.OrgSearchFragment;
import com.fenbevia.renbo.concrete.mine.addrs.OrgzApplyActivity;
import com.fenbevia.renbo.concrete.mine.addrs.RecordsActivity;
import com.fenbevia.renbo.fragment.BaseMenuFragment;
import com.fenbevia.renbo.testing.Backend;
import com.fenbevia.renbo.testing.Screens;
import com.fenbevia.renbo.testing.Session;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 10: practice sites (list, remove, apply to a hospital or an institution, application records). */
@RunWith(RobolectricTestRunner.class)
public class PracticeSitesTest {

    /**
     * Set fresh in setUp for every test; openMenu and fragment() look up dialog fragments through
     * this activity's fragment manager.
     */
    private MyApplyListActivity list;

    @Before
    public void setUp() {
        Backend.reset();
        Activity main = Session.loginDoctor();
        // The home shortcut is waited for before clicking, because it may not be inflated right
        // after login.
        Screens.waitUntil("the home shortcuts", () -> main.findViewById(R.id.multi_addr) != null);
        Screens.click(main, R.id.multi_addr);
        list = Screens.next(MyApplyListActivity.class);
        // rows() counts only children that have a name view, so the wait passes once both hospital
        // rows are bound.
        Screens.waitUntil("the sites", () -> rows(list.findViewById(R.id.recycle_view2)).size() == 2);
    }

    @Test
    public void listShowsSitesAndRemovesAHospitalAfterConfirmation() throws Exception {
        RecyclerView hospitals = list.findViewById(R.id.recycle_view2);
        assertEquals(Arrays.asList("市第一人民医院", "协和医院"), rows(hospitals));
        assertEquals(Arrays.asList("康安健康管理中心", "康宁社区诊所"), rows(list.findViewById(R.id.recycle_view)));
        // The first hospital's delete button is GONE, so only the second one can be removed from
        // this list.
        assertEquals(View.GONE, hospitals.getChildAt(0).findViewById(R.id.common_delete).getVisibility());

        hospitals.getChildAt(1).findViewById(R.id.common_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation message embeds the hospital's name.
        assertEquals("是否将“协和医院移除", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();

        Screens.waitUntil("the list without it", () -> rows(hospitals).equals(Arrays.asList("市第一人民医院")));
        // The removal reached the backend: the first account's hospitals array is left with no
        // entries.
        assertEquals(0, doctor().getJSONArray("hospitals").length());
    }

    @Test
    public void applyToAListedHospitalOnlyWhereTheCodeAllows() throws Exception {
        HospitalApplyFragment search = openMenu(R.string.main_hint11, HospitalApplyFragment.class);
        // A one-character keyword matches all four seeded hospitals, in backend order.
        ListView results = search(search, "院");
        Screens.waitUntil("the hospitals", () -> rows(results).equals(Arrays.asList("市第一人民医院", "省中医院", "协和医院", "市妇幼保健院")));
        // 省中医院 and 市妇幼保健院 are not the doctor's yet (DELETED): only they offer the add button
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            shown.add(results.getChildAt(i).findViewById(R.id.common_add).getVisibility());
        }
        // The add button is INVISIBLE for the doctor's own hospitals and VISIBLE only for the two
        // others.
        assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE), shown);

        results.getChildAt(1).findViewById(R.id.common_add).performClick();
        Screens.next(ApplyHangActivity.class);
        // Applying to the second result appends {"id":2,"status":"PENDING"} to the doctor's
        // hospitals and records an application carrying the hospital's name.
        assertEquals("{\"id\":2,\"status\":\"PENDING\"}", doctor().getJSONArray("hospitals").getJSONObject(1).toString());
        assertEquals("省中医院", doctor().getJSONArray("applications").getJSONObject(0).getString("insName"));
    }

    @Test
    public void aLongSearchIsRefusedAndAnUnknownHospitalIsCreatedThenApplied() throws Exception {
        HospitalApplyFragment search = openMenu(R.string.main_hint11, HospitalApplyFragment.class);
        // A 12-character keyword in Han characters goes over the 10-character limit in the toast,
        // so the search is refused with that toast.
        search(search, "一家名字特别特别长的医院");
        assertEquals("搜索名字不能超过20个字符／10个汉字", Screens.latestToast());

        // A four-character keyword passes the check; with no result, the empty view shows the add
        // button, which is waited for before tapping.
        search(search, "仁和医院");
        View add = search.getView().findViewById(R.id.common_add);
        Screens.waitUntil("the empty view", add::isShown);
        add.performClick();
        Screens.idle();
        // The name dialog is a child fragment of the search fragment, not of the activity.
        DialogFragment name = (DialogFragment) search.getChildFragmentManager().getFragments().get(0);
        ((EditText) name.getDialog().findViewById(R.id.common_edit_text_view)).setText("仁和医院");
        name.getDialog().findViewById(R.id.common_confirm_id).performClick();

        Screens.next(ApplyHangActivity.class);
        JSONArray hospitals = Backend.state().getJSONArray("hospitals");
        // The created hospital is the last entry of the backend's hospitals, and the doctor's new
        // pending entry at index 1 has its id.
        JSONObject created = hospitals.getJSONObject(hospitals.length() - 1);
        assertEquals("仁和医院", created.getString("name"));
        JSONObject applied = doctor().getJSONArray("hospitals").getJSONObject(1);
        assertEquals(created.getLong("id"), applied.getLong("id"));
        assertEquals("PENDING", applied.getString("status"));
    }

    @Test
    public void applyToAnInstitutionAndTheListShowsItOnReturn() throws Exception {
        OrgSearchFragment search = openMenu(R.string.main_hint12, OrgSearchFragment.class);
        ListView results = search(search, "康");
        Screens.waitUntil("the institutions", () -> rows(results).equals(Arrays.asList("康安健康管理中心", "康宁社区诊所", "安心康复医院")));

        // The third result is the institution that is not the doctor's yet.
        results.getChildAt(2).findViewById(R.id.common_add).performClick();
        // Finishing the apply screen returns to the sites list before its resume is simulated.
        Screens.next(ApplyHangActivity.class).finish();
        assertEquals("{\"id\":203,\"status\":\"PENDING\"}", doctor().getJSONArray("institutions").getJSONObject(2).toString());

        // Only resume is called, not pause, which is enough for the list to load the new
        // institution.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        RecyclerView institutions = list.findViewById(R.id.recycle_view);
        Screens.waitUntil("the list with it", () -> rows(institutions).equals(Arrays.asList("康安健康管理中心", "康宁社区诊所", "安心康复医院")));
    }

    @Test
    public void applyToAnInstitutionFromItsPage() throws Exception {
        // Opens institution 203's own page directly, with the sites list as the context of the
        // intent.
        OrgzApplyActivity page = Screens.open(OrgzApplyActivity.class, OrgzApplyActivity.createIntent(list, 203));
        // The apply button is shown because institution 203 is not among the doctor's institutions
        // yet.
        assertTrue(page.findViewById(R.id.common_apply).isShown());
        Screens.click(page, R.id.common_apply);
        Screens.next(ApplyHangActivity.class);
        // The application from the page leaves the same pending entry at index 2 as applying from
        // the search.
        assertEquals("{\"id\":203,\"status\":\"PENDING\"}", doctor().getJSONArray("institutions").getJSONObject(2).toString());
    }

    @Test
    public void recordsListTheApplicationsWithTheirStatus() {
        // The header's right-hand text opens the application records.
        Screens.click(list, R.id.common_header_right_text);
        RecordsActivity records = Screens.next(RecordsActivity.class);
        RecyclerView shown = records.findViewById(R.id.recycle_view);
        Screens.waitUntil("the records", () -> rows(shown).equals(Arrays.asList("康宁社区诊所", "协和医院")));
        TextView pending = shown.getChildAt(0).findViewById(R.id.status_id);
        assertEquals("审核中", pending.getText().toString());
        // A pending record is labelled and colored with blue8; the approved one below shows a
        // different label.
        assertEquals(records.getResources().getColor(R.color.blue8), pending.getCurrentTextColor());
        assertEquals("已通过", ((TextView) shown.getChildAt(1).findViewById(R.id.status_id)).getText().toString());
    }

    /** Taps the add button, then the menu item: the dialog fragment it shows. */
    private <T extends Fragment> T openMenu(int item, Class<T> type) {
        // The add button shows the BaseMenuFragment; its entry is found by the string resource's
        // text, and idling lets the chosen dialog fragment attach before it is looked up by type.
        Screens.click(list, R.id.common_add);
        withText(fragment(BaseMenuFragment.class).getView(), list.getString(item)).performClick();
        Screens.idle();
        return fragment(type);
    }

    /** Types the text into the search dialog and taps search. */
    private static ListView search(Fragment search, String text) {
        ((EditText) search.getView().findViewById(R.id.common_edit_text_view)).setText(text);
        // In these search dialogs, the view with id common_cancel_id is the search button.
        search.getView().findViewById(R.id.common_cancel_id).performClick();
        Screens.idle();
        return search.getView().findViewById(R.id.common_list_view);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first fragment of that type among the activity's fragments, and fails with
        // the type's name if there is none.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the wanted
        // text, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONObject doctor() {
        // JSONException is checked, so it is rethrown as an AssertionError, letting doctor() be
        // called inside waitUntil lambdas and assertions.
        try {
            return Backend.state().getJSONArray("accounts").getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The names shown in a list's rows (RecyclerView or ListView). */
    private static List<String> rows(ViewGroup listView) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView name = listView.getChildAt(i).findViewById(R.id.name);
            // A row that contains recycle_view2 is the view holding the nested hospital list, and
            // it is skipped so the outer list yields only its own names.
            if (name != null && listView.getChildAt(i).findViewById(R.id.recycle_view2) == null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
