/*
 * Robolectric tests of a doctor's sign-up after login: the basic profile form with its pickers and
 * checks, the credentials upload, and adding a hospital the search does not find. Session.login
 * returns whatever screen the account's status leads to, so one number lands on AddInfoActivity
 * and another on SendCredentialsActivity. Form rows are read through their common_right text.
 * Department, title and ID card are separate activities whose results are handed back with
 * returnTo. The sex and hospital dialogs are child fragments of the form's "add_info" fragment.
 * Each test ends by reading the account in Backend.state() to check the stored status, profile or
 * credential paths.
 */
package com.fenbevia.renbo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevia.renbo.activity.ImageViewerActivity;
import com.fenbevia.renbo.concrete.login.LoginActivity;
import com.fenbevia.renbo.concrete.register.info.AddInfoActivity;
import com.fenbevia.renbo.concrete.register.info.DepartmentsActivity;
import com.fenbevia.renbo.concrete.register.info.EditIDCardActivity;
import com.fenbevia.renbo.concrete.register.info.FinishRegActivity;
import com.fenbevia.renbo.concrete.register.info.SendCredentialsActivity;
import com.fenbevia.renbo.concrete.register.info.TitlesActivity;
import com.fenbevia.renbo.testing.Backend;
import com.fenbevia.renbo.testing.Screens;
import com.fenbevia.renbo.testing.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics makes Bitmap.compress write real PNG data and makes decoded images report their
 * real width, which pickImage and the 160 px example check depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** 3.1: the NEW account fills every row; a forward tap before the name is refused. */
    @Test
    public void basicProfileIsSentAndOpensCredentials() throws Exception {
        // For this mobile number login opens the profile form directly; any other screen makes the
        // cast fail.
        AddInfoActivity form = (AddInfoActivity) Session.login("13800000002", Session.PASSWORD);
        // a form closed before its profile arrives takes the late answer without a crash
        Robolectric.buildActivity(AddInfoActivity.class, form.getIntent()).create().start().stop().destroy();
        Fragment info = form.getSupportFragmentManager().findFragmentByTag("add_info");
        // The sex row gets its text only once the profile has arrived, so this wait marks the form
        // as loaded.
        Screens.waitUntil("the profile to load", () -> !row(form, R.id.sex).isEmpty());
        Screens.click(form, R.id.common_forward);
        // Forward is refused with a toast while the name is still empty.
        assertEquals("请填写名字", Screens.latestToast());

        // typed after a round trip: a cached profile may come first and the stand-in's answer refills the form
        pickHospital(form, info, "中医", "省中医院");
        ((EditText) form.findViewById(R.id.name)).setText("孙医生");
        Screens.click(form, R.id.sex);
        // radio_id_1 ends up as "gender":0 in the stored profile.
        click(dialog(info).getView(), R.id.radio_id_1);
        Screens.click(form, R.id.common_department);
        returnTo(form, tapRow(Screens.next(DepartmentsActivity.class), "消化内科"));
        Screens.click(form, R.id.title_);
        returnTo(form, tapRow(Screens.next(TitlesActivity.class), "主治医师"));
        Screens.click(form, R.id.common_id_card);
        EditIDCardActivity idCard = Screens.next(EditIDCardActivity.class);
        // A 14-digit number is refused with a toast and the screen stays open; the following
        // 18-digit number with a lowercase x is accepted.
        saveIdCard(idCard, "51010487063025");
        assertEquals("请输入正确的身份证号码", Screens.latestToast());
        saveIdCard(idCard, "11010119900307123x");
        returnTo(form, idCard);
        // The row masks the middle of the number: the first six digits, five asterisks, then the
        // last four, with the x shown upper case.
        assertEquals("110101*****123X", row(form, R.id.common_id_card));

        Screens.click(form, R.id.common_forward);
        Screens.next(SendCredentialsActivity.class);
        JSONObject account = account("13800000002");
        assertEquals("COMP_BASIC", account.getString("status"));
        // The stored profile holds the chosen ids and title key, and the upper-cased ID number.
        assertEquals("{\"name\":\"孙医生\",\"gender\":0,\"hospitalId\":2,\"departmentId\":22,\"titleKey\":\"ATTENDING\",\"idNo\":\"11010119900307123X\"}",
                account.getJSONObject("profile").toString());
    }

    /** 3.2 and 3.3: COMP_BASIC picks the images, sees an example, submits; a submit without the second slot is refused. */
    @Test
    public void credentialsAreUploadedThenReviewWaits() throws Exception {
        // Camera and storage permissions are granted up front so the image picking below runs
        // without permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SendCredentialsActivity verify = (SendCredentialsActivity) Session.login("13800000003", Session.PASSWORD);
        // The example link in slot 1 opens the image viewer, whose first pager page is checked for
        // the full-size asset.
        click(verify.findViewById(R.id.common_layout_id1), R.id.view_example_id);
        ImageViewerActivity example = Screens.next(ImageViewerActivity.class);
        ImageView shown = (ImageView) ((ViewGroup) example.findViewById(R.id.view_pager)).getChildAt(0);
        // the asset is 160 px wide, the placeholder shown meanwhile is smaller
        Screens.waitUntil("the example image", () -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 160);

        pickImage(verify, R.id.common_layout_id0);
        Screens.click(verify, R.id.common_header_right_text);
        // With only slot 0 filled, submit shows the register_hint8 toast and nothing is uploaded
        // yet.
        assertEquals(verify.getString(R.string.register_hint8), Screens.latestToast());
        assertEquals(0, Backend.state().getJSONArray("uploads").length());
        pickImage(verify, R.id.common_layout_id1);
        pickImage(verify, R.id.common_layout_id2);
        Screens.click(verify, R.id.common_header_right_text);
        FinishRegActivity done = Screens.next(FinishRegActivity.class);

        JSONObject state = Backend.state();
        JSONArray uploads = state.getJSONArray("uploads");
        JSONObject account = account("13800000003");
        assertEquals("SUBMIT", account.getString("status"));
        JSONObject cards = account.getJSONObject("credentials");
        // Uploads are stored in slot order, so uploads 0, 1 and 2 back the certification,
        // qualification and staff card paths.
        assertTrue(cards.getString("certificationPath").endsWith(uploads.getJSONObject(0).getString("name")));
        assertTrue(cards.getString("qualificationPath").endsWith(uploads.getJSONObject(1).getString("name")));
        assertTrue(cards.getString("staffCardPath").endsWith(uploads.getJSONObject(2).getString("name")));
        // Back from the finish screen leads to the login screen.
        done.onBackPressed();
        Screens.next(LoginActivity.class);
    }

    /** 4.1 and 4.2: a name over 20 characters is refused; an unknown hospital is added, selected and finishes the profile. */
    @Test
    public void unknownHospitalIsAddedAndSelected() throws Exception {
        AddInfoActivity form = (AddInfoActivity) Session.login("13800000002", Session.PASSWORD);
        Fragment info = form.getSupportFragmentManager().findFragmentByTag("add_info");
        Screens.click(form, R.id.common_hospital);
        DialogFragment search = dialog(info);
        EditText searchBox = search.getView().findViewById(R.id.common_edit_text_view);
        // A 12-character name in Han characters goes over the 10-character limit, so the search is
        // refused with a toast.
        searchBox.setText("北京市朝阳区第一人民医院");
        click(search.getView(), R.id.common_cancel_id);
        assertEquals("搜索名字不能超过20个字符／10个汉字", Screens.latestToast());

        searchBox.setText("仁和医院");
        click(search.getView(), R.id.common_cancel_id);
        // Nothing is found for the four-character name, so the empty view's add button appears.
        View empty = search.getView().findViewById(R.id.common_add);
        Screens.waitUntil("nothing found", empty::isShown);
        empty.performClick();
        Screens.idle();
        // The name dialog is a child of the search dialog fragment, not of the form fragment.
        DialogFragment add = dialog(search);
        ((EditText) add.getView().findViewById(R.id.common_edit_text_view)).setText("仁和医院");
        click(add.getView(), R.id.common_confirm_id);
        Screens.waitUntil("the hospital selected", () -> row(form, R.id.common_hospital).equals("仁和医院"));
        // Once the new hospital is selected on the form, the search dialog is no longer attached.
        assertFalse(search.isAdded());
        JSONArray hospitals = Backend.state().getJSONArray("hospitals");
        JSONObject hospital = hospitals.getJSONObject(hospitals.length() - 1);
        assertEquals("仁和医院", hospital.getString("name"));

        // the added hospital lists the seeded department names, so the profile can be finished with it
        ((EditText) form.findViewById(R.id.name)).setText("孙医生");
        Screens.click(form, R.id.common_department);
        DepartmentsActivity departments = Screens.next(DepartmentsActivity.class);
        assertEquals(Arrays.asList("心内科", "神经内科", "儿科", "针灸科", "消化内科", "骨科", "妇产科"), names(departments));
        // The tapped department is sixth in the list, so the stored departmentId is the id of
        // departments[5] of the new hospital.
        returnTo(form, tapRow(departments, "骨科"));
        Screens.click(form, R.id.title_);
        returnTo(form, tapRow(Screens.next(TitlesActivity.class), "住院医师"));
        Screens.click(form, R.id.common_id_card);
        EditIDCardActivity idCard = Screens.next(EditIDCardActivity.class);
        // A 15-digit number is accepted, unlike the 14-digit one in the first test, and is stored
        // as typed.
        saveIdCard(idCard, "510104870630251");
        returnTo(form, idCard);
        Screens.click(form, R.id.common_forward);
        Screens.next(SendCredentialsActivity.class);
        JSONObject profile = account("13800000002").getJSONObject("profile");
        assertEquals(hospital.getLong("id"), profile.getLong("hospitalId"));
        assertEquals(hospital.getJSONArray("departments").getJSONObject(5).getLong("id"), profile.getLong("departmentId"));
        assertEquals("510104870630251", profile.getString("idNo"));
    }

    /** 4.3 and 4.4 with the form's checks: no department before a hospital; the lists are the stand-in's; forward asks for the next empty row. */
    @Test
    public void pickersListTheStandInsChoices() throws Exception {
        AddInfoActivity form = (AddInfoActivity) Session.login("13800000002", Session.PASSWORD);
        Fragment info = form.getSupportFragmentManager().findFragmentByTag("add_info");
        Screens.waitUntil("the profile to load", () -> !row(form, R.id.sex).isEmpty());
        Screens.click(form, R.id.common_department);
        // Picking a department before a hospital only shows a toast; no picker activity is
        // started.
        assertEquals("请选择医院", Screens.latestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        pickHospital(form, info, "第一", "市第一人民医院");
        ((EditText) form.findViewById(R.id.name)).setText("孙医生");
        // Forward names the first empty required row: after the name, the department is asked for
        // next, then the title, then the ID card.
        refused(form, "请选择科室");
        Screens.click(form, R.id.common_department);
        DepartmentsActivity departments = Screens.next(DepartmentsActivity.class);
        // This hospital offers three departments, fewer than the new hospital in the previous
        // test.
        assertEquals(Arrays.asList("心内科", "神经内科", "儿科"), names(departments));
        returnTo(form, tapRow(departments, "儿科"));
        assertEquals("儿科", row(form, R.id.common_department));
        refused(form, "请填写职称");
        Screens.click(form, R.id.title_);
        TitlesActivity titles = Screens.next(TitlesActivity.class);
        assertEquals(Arrays.asList("主任医师", "副主任医师", "主治医师", "住院医师"), names(titles));
        returnTo(form, tapRow(titles, "主任医师"));
        assertEquals("主任医师", row(form, R.id.title_));
        refused(form, "请填写身份证号码");

        // another hospital drops the department chosen in the first one
        pickHospital(form, info, "中医", "省中医院");
        // The department row is cleared once a different hospital is picked.
        assertEquals("", row(form, R.id.common_department));
        refused(form, "请选择科室");
    }

    // ---------------------------------------------------------------- helpers

    private static String row(Activity form, int rowId) {
        // Each form row holds its value in a common_right TextView nested inside the row view.
        return ((TextView) form.findViewById(rowId).findViewById(R.id.common_right)).getText().toString();
    }

    private static void refused(Activity form, String message) {
        Screens.click(form, R.id.common_forward);
        assertEquals(message, Screens.latestToast());
    }

    /** The names a picker lists (its rows, not the footer), once loaded. */
    private static List<String> names(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.recycle_view);
        List<String> names = new ArrayList<>();
        // The names are cleared on every attempt, so a partly bound list read earlier does not add
        // duplicates; rows without a name view, such as the footer, are skipped.
        Screens.waitUntil("the list", () -> {
            names.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.name);
                if (name != null) {
                    names.add(name.getText().toString());
                }
            }
            return !names.isEmpty();
        });
        return names;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        Screens.idle();
    }

    /** The dialog the form fragment shows last. */
    private static DialogFragment dialog(Fragment parent) {
        List<Fragment> shown = parent.getChildFragmentManager().getFragments();
        // Takes the last child fragment, relying on the dialog shown most recently being last in
        // the list.
        return (DialogFragment) shown.get(shown.size() - 1);
    }

    /** Opens the hospital search, searches the keyword and taps the named result. */
    private static void pickHospital(Activity form, Fragment info, String keyword, String name) {
        Screens.click(form, R.id.common_hospital);
        View search = dialog(info).getView();
        ((EditText) search.findViewById(R.id.common_edit_text_view)).setText(keyword);
        click(search, R.id.common_cancel_id);
        ListView list = search.findViewById(R.id.common_list_view);
        Screens.waitUntil("hospitals found", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are built through the adapter's getView rather than read from laid-out
            // children, so results that are not on screen can still be matched.
            View item = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) item.findViewById(R.id.name)).getText().toString())) {
                // The position doubles as the item id; after the click, the form's hospital row
                // must show the name.
                list.performItemClick(item, i, i);
                Screens.idle();
                assertEquals(name, row(form, R.id.common_hospital));
                return;
            }
        }
        // Fails the test when no result has that name.
        throw new AssertionError("no hospital " + name);
    }

    /** Waits for the picker's list and taps the row showing the name. */
    private static Activity tapRow(Activity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.recycle_view);
        // The one-element array carries the matching row out of the lambda, because captured
        // locals must be effectively final.
        View[] found = new View[1];
        Screens.waitUntil(name + " listed", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                TextView row = child.findViewById(R.id.name); // null on the footer
                if (row != null && name.equals(row.getText().toString())) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        });
        found[0].performClick();
        Screens.idle();
        return picker;
    }

    /** Taps the slot's image, chooses the gallery (btn_id_2) and answers it with a PNG written here. */
    private static void pickImage(Activity verify, int slot) throws Exception {
        click(verify.findViewById(slot), R.id.common_image_view_id);
        DialogFragment menu = (DialogFragment) ((FragmentActivity) verify).getSupportFragmentManager().findFragmentByTag("upload_image");
        click(menu.getView(), R.id.btn_id_2);
        // The gallery choice has to start an ACTION_PICK intent; a PNG written to the cache, named
        // after the slot, is then returned as the picked image.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        File file = new File(verify.getCacheDir(), "gallery" + slot + ".png");
        writePng(new FileOutputStream(file));
        shadowOf(verify).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screens.idle();
        // A slot whose image was accepted is marked selected.
        assertTrue(verify.findViewById(slot).isSelected());
    }

    private static void writePng(OutputStream out) throws Exception {
        // Writes a 40 x 30 ARGB_8888 bitmap as PNG; the quality of 100 makes no difference because
        // PNG is lossless.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Types the number on the ID card screen and taps save. */
    private static void saveIdCard(Activity idCard, String number) {
        ((EditText) idCard.findViewById(R.id.common_edit_text_view)).setText(number);
        Screens.click(idCard, R.id.common_header_right_text);
    }

    /** Hands a closed screen's answer back to the screen that started it, as the system does. */
    private static void returnTo(Activity caller, Activity closed) {
        // The screen must have finished itself before its result code and intent are handed to the
        // caller's onActivityResult.
        assertTrue(closed.isFinishing());
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        Screens.idle();
    }

    private static JSONObject account(String mobile) throws Exception {
        JSONArray accounts = Backend.state().getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (mobile.equals(accounts.getJSONObject(i).getString("mobile"))) {
                return accounts.getJSONObject(i);
            }
        }
        // Fails the test when no account has that mobile number.
        throw new AssertionError("no account " + mobile);
    }
}
