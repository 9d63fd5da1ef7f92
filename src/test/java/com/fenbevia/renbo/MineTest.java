/*
 * Walks the doctor's mine tab and the screens it opens, checking both the views and what Backend
 * stores. Those screens are profile, avatar from camera or gallery, experience and introduction
 * editing, bonus points and exchange, and name editing. Most tests start with mineTab(), which
 * logs in, waits until the session holds the doctor's name, switches tab and clears recorded
 * starts, so that started() only sees intents from the test's own clicks. The test plays the
 * camera, cropper and gallery itself: it reads the Intent the screen started, writes a PNG to the
 * given output Uri with writePng, and hands back a result with receiveResult. Native graphics mode
 * gives those bitmaps real pixels.
 */
package com.fenbevia.renbo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.main.MainActivity;
import com.fenbevia.renbo.concrete.main.TabMyFragment;
import com.fenbevia.renbo.concrete.mine.addrs.MyApplyListActivity;
import com.fenbevia.renbo.concrete.mine.balance.BalanceMainActivity;
import com.fenbevia.renbo.concrete.mine.bonus.BonusMainActivity;
import com.fenbevia.renbo.concrete.mine.bonus.ExchangeActivity;
import com.fenbevia.renbo.concrete.mine.bonus.ExchangeDoneActivity;
import com.fenbevia.renbo.concrete.mine.fee.FeeListActivity;
import com.fenbevia.renbo.concrete.mine.info.EditExpActivity;
import com.fenbevia.renbo.concrete.mine.info.EditResumeActivity;
import com.fenbevia.renbo.concrete.mine.info.MyInfoActivity;
import com.fenbevia.renbo.concrete.mine.info.NameEditActivity;
import com.fenbevia.renbo.concrete.mine.order.OrderTabActivity;
import com.fenbevia.renbo.concrete.mine.setting.SettingsActivity;
import com.fenbevia.renbo.concrete.mine.time.TimeMainActivity;
import com.fenbevia.renbo.testing.Backend;
import com.fenbevia.renbo.testing.Screens;
import com.fenbevia.renbo.testing.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

    @Before
    public void setUp() {
        // Every test starts from Backend's initial account, score, balance and profile.
        Backend.reset();
    }

    @Test
    public void mineTabShowsTheAccountAndOpensEachRow() {
        MainActivity main = mineTab();
        View mine = mine(main);
        // The name row joins the doctor's name and title with a space.
        assertEquals("王医生 主治医师", text(mine, R.id.name));
        assertEquals(Session.DOCTOR, text(mine, R.id.phone));
        // The bonus score loads asynchronously, so it is awaited before anything else is checked.
        Screens.waitUntil("bonus", () -> "1200".equals(text(mine.findViewById(R.id.common_bonus), R.id.common_right)));

        // The two arrays are parallel; started() takes each recorded start in turn, so each check
        // sees only the intent from that row's click.
        int[] rows = {R.id.common_user_info, R.id.common_time, R.id.common_fee, R.id.multi_addr, R.id.my_order, R.id.common_balance, R.id.common_bonus, R.id.common_setting};
        Class<?>[] screens = {MyInfoActivity.class, TimeMainActivity.class, FeeListActivity.class, MyApplyListActivity.class, OrderTabActivity.class,
                BalanceMainActivity.class, BonusMainActivity.class, SettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void inviteSharesTheInvitePage() {
        MainActivity main = mineTab();
        mine(main).findViewById(R.id.common_invite).performClick();
        // A one-slot array lets the wait lambda keep the dialog it found.
        AlertDialog[] board = new AlertDialog[1];
        Screens.waitUntil("share board", () -> (board[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && "分享到".equals(String.valueOf(shadowOf(board[0]).getTitle())));
        // The first share item starts a chooser, which wraps the actual send Intent in
        // EXTRA_INTENT.
        shadowOf(board[0]).clickOnItem(0);
        Intent chooser = started();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("患者你好，请详细地描述一下您的病情!\n查看详情\nhttps://127.0.0.1:18765/h5/invite/invite.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void profileShowsStoredDataWithTheIdMasked() {
        MyInfoActivity info = myInfo();
        assertEquals("王医生", row(info, R.id.name));
        assertEquals("市第一人民医院", row(info, R.id.common_hospital));
        assertEquals("心内科", row(info, R.id.common_department));
        assertEquals("主治医师", row(info, R.id.title_));
        // The ID number keeps its first six and last four characters, with five asterisks in
        // between.
        assertEquals("110101*****1234", row(info, R.id.common_id_card));
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndShownOnTheTab() throws Exception {
        MainActivity main = mineTab();
        // Camera permission is granted up front, so taking a photo starts the camera with no
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mine(main).findViewById(R.id.common_user_info).performClick();
        MyInfoActivity info = Screens.next(MyInfoActivity.class);
        Screens.click(info, R.id.common_forward);
        Screens.waitUntil("picker", () -> info.getSupportFragmentManager().getFragments().size() > 0);
        // In the picker, btn_id_0 takes a photo with the camera.
        info.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_id_0).performClick();
        Screens.idle();

        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the photo where the camera Intent asked, then returns it, which makes the screen
        // start a crop.
        writePng(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writePng(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        // The cropped image is uploaded, saved as headIconPath and loaded into the tab's avatar,
        // which keeps the loaded path as a view tag.
        Screens.waitUntil("avatar saved", () -> "头像更新成功".equals(Screens.latestToast()));
        String icon = Backend.state().getJSONArray("accounts").getJSONObject(0).getJSONObject("profile").getString("headIconPath");
        assertTrue(icon, icon.startsWith("https://127.0.0.1:18765/files/"));
        assertEquals(icon, mine(main).findViewById(R.id.avatar).getTag(R.id.image_loader_uri));
    }

    @Test
    public void avatarFromTheGalleryAsksForPermissionThenCrops() throws Exception {
        MyInfoActivity info = myInfo();
        Screens.click(info, R.id.common_forward);
        Screens.waitUntil("picker", () -> info.getSupportFragmentManager().getFragments().size() > 0);
        // In the picker, btn_id_2 picks from the gallery; without storage permission a request
        // comes first.
        info.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_id_2).performClick();
        Screens.idle();
        // Robolectric records the permission request as a started activity, which must be taken
        // off before the pick Intent can be seen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(info).getNextStartedActivity().getAction());
        String[] asked = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The test grants the permission and feeds the result back with request code 101, as the
        // screen expects.
        info.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(info.getCacheDir(), "picked.png");
        writePng(Uri.fromFile(picture));
        // The picked file comes back as the result's data Uri and leads to a crop.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("com.android.camera.action.CROP", shadowOf(info).getNextStartedActivity().getAction());
    }

    @Test
    public void experienceAndIntroductionArePrefilledSavedAndReadBack() throws Exception {
        MyInfoActivity info = myInfo();
        Screens.click(info, R.id.common_experience);
        EditExpActivity exp = (EditExpActivity) Screens.next();
        EditText edit = exp.findViewById(R.id.common_edit_text_view);
        // The experience is prefilled from Backend, and its 21 characters show as 21/200.
        Screens.waitUntil("experience loaded", () -> edit.getText().toString().equals("2005年至今就职于市第一人民医院心内科。"));
        assertEquals("21/200", text(exp.getWindow().getDecorView(), R.id.count));
        // 250 characters are cut to the 200-character limit, so the counter shows 200/200.
        edit.setText(new String(new char[250]).replace('\0', '字'));
        assertEquals("200/200", text(exp.getWindow().getDecorView(), R.id.count));
        // A blank entry is refused and the screen stays open.
        edit.setText("   ");
        Screens.click(exp, R.id.common_header_right_text);
        assertEquals("请输入内容", Screens.latestToast());
        assertFalse(exp.isFinishing());
        // Surrounding spaces are trimmed, and the rest is saved once the result reaches the info
        // screen.
        edit.setText("  2010年起任主治医师。 ");
        Screens.click(exp, R.id.common_header_right_text);
        assertTrue(exp.isFinishing());
        // The result is handed back to the info screen by hand; the save there produces the toast.
        shadowOf(info).receiveResult(exp.getIntent(), shadowOf(exp).getResultCode(), shadowOf(exp).getResultIntent());
        Screens.waitUntil("experience saved", () -> "经历更新成功".equals(Screens.latestToast()));
        assertEquals("2010年起任主治医师。", Backend.state().getJSONArray("accounts").getJSONObject(0).getString("experience"));

        Screens.click(info, R.id.common_introduce);
        EditResumeActivity resume = (EditResumeActivity) Screens.next();
        EditText resumeEdit = resume.findViewById(R.id.common_edit_text_view);
        Screens.waitUntil("introduction loaded", () -> resumeEdit.getText().toString().equals("擅长高血压、心律失常的诊治。"));
        resumeEdit.setText("擅长冠心病。");
        Screens.click(resume, R.id.common_header_right_text);
        shadowOf(info).receiveResult(resume.getIntent(), shadowOf(resume).getResultCode(), shadowOf(resume).getResultIntent());
        Screens.waitUntil("introduction saved", () -> "简介更新成功".equals(Screens.latestToast()));

        // Opening the editor again must prefill the saved introduction, which shows it was read
        // back from Backend.
        Screens.click(info, R.id.common_introduce);
        EditResumeActivity again = (EditResumeActivity) Screens.next();
        Screens.waitUntil("new introduction read back", () -> again.<EditText>findViewById(R.id.common_edit_text_view).getText().toString().equals("擅长冠心病。"));
    }

    @Test
    public void bonusShowsTheScoreItsDetailsAndTheRulePage() {
        BonusMainActivity bonus = bonus();
        RecyclerView list = bonus.findViewById(R.id.recycle_view);
        // Waits for a bound detail row before reading its reason and points.
        Screens.waitUntil("details", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.common_reason) != null);
        assertEquals("注册奖励", text(list.getChildAt(0), R.id.common_reason));
        assertEquals("1200", text(list.getChildAt(0), R.id.count));
        Screens.click(bonus, R.id.common_header_right_text);
        assertEquals("https://127.0.0.1:18765/h5/score-rule/score-rule.html", started().getStringExtra("URL"));
    }

    @Test
    public void exchangeBelowTheMinimumIsRefusedAndAnExchangeMovesPointsToTheBalance() throws Exception {
        BonusMainActivity bonus = bonus();
        Screens.click(bonus, R.id.common_exchange);
        ExchangeActivity exchange = Screens.next(ExchangeActivity.class);
        EditText points = exchange.findViewById(R.id.common_edit_text_view);
        // 50 is below the minimum of 100 points, so the exchange is refused.
        points.setText("50");
        Screens.click(exchange, R.id.common_exchange);
        assertEquals("最低兑换积分100", Screens.latestToast());

        points.setText("550");
        // Points convert in hundreds, 100 to ¥1, so 550 shows ¥ 5.
        assertEquals("¥ 5", text(exchange.getWindow().getDecorView(), R.id.count));
        Screens.click(exchange, R.id.common_exchange);
        ExchangeDoneActivity done = Screens.next(ExchangeDoneActivity.class);
        // Only 500 of the 550 points are used; the score goes from 1200 to 700.
        assertEquals("已消费500积分兑换¥5\n请在“我的余额”中查收", text(done.getWindow().getDecorView(), R.id.count));
        JSONObject account = Backend.state().getJSONArray("accounts").getJSONObject(0);
        assertEquals(700, account.getInt("score"));
        assertEquals(50500, account.getInt("balance"));

        // Done returns to a new bonus screen that must show the reduced score.
        Screens.click(done, R.id.common_done);
        BonusMainActivity back = Screens.next(BonusMainActivity.class);
        Screens.waitUntil("new score", () -> "700".equals(text(back.getWindow().getDecorView(), R.id.common_bonus)));
    }

    @Test
    public void nameEditRefusesAnEmptyNameAndReturnsTheTrimmedOne() {
        // The intent carries the current name, which prefills the field.
        NameEditActivity edit = Screens.open(NameEditActivity.class, NameEditActivity.createIntent(RuntimeEnvironment.getApplication(), "王医生"));
        EditText name = edit.findViewById(R.id.common_edit_text_view);
        assertEquals("王医生", name.getText().toString());
        // The clear button empties the field, so saving is refused.
        Screens.click(edit, R.id.clear_text_id);
        Screens.click(edit, R.id.common_header_right_text);
        assertEquals("请输入内容", Screens.latestToast());
        // Surrounding spaces are trimmed before the name is returned in the "content" extra with
        // RESULT_OK.
        name.setText("  王大夫 ");
        Screens.click(edit, R.id.common_header_right_text);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("王大夫", shadowOf(edit).getResultIntent().getStringExtra("content"));
    }

    /** Logs in, waits for the doctor info and opens the mine tab. */
    private static MainActivity mineTab() {
        MainActivity main = (MainActivity) Session.loginDoctor();
        // Waits until the session holds the doctor's name, so the tab shows it.
        Screens.waitUntil("doctor info stored", () -> "王医生".equals(AppManager.getInstance().getUserSession().getName()));
        Screens.click(main, R.id.tab_id3);
        Screens.waitUntil("mine tab", () -> find(main.getSupportFragmentManager().getFragments()) != null);
        // Drops the starts recorded so far, so started() in the tests only sees intents from later
        // clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    private static MyInfoActivity myInfo() {
        MainActivity main = mineTab();
        mine(main).findViewById(R.id.common_user_info).performClick();
        return Screens.next(MyInfoActivity.class);
    }

    private static BonusMainActivity bonus() {
        MainActivity main = mineTab();
        mine(main).findViewById(R.id.common_bonus).performClick();
        BonusMainActivity bonus = Screens.next(BonusMainActivity.class);
        Screens.waitUntil("score", () -> "1200".equals(text(bonus.getWindow().getDecorView(), R.id.common_bonus)));
        return bonus;
    }

    private static View mine(MainActivity main) {
        // Fails with a NullPointerException if the mine tab's fragment has no view yet; mineTab()
        // waits for that view.
        return find(main.getSupportFragmentManager().getFragments()).getView();
    }

    private static TabMyFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            // Searches child fragment managers recursively, because the tab fragment may be
            // nested.
            TabMyFragment found = f instanceof TabMyFragment ? (TabMyFragment) f : find(f.getChildFragmentManager().getFragments());
            // Only a fragment with a created view counts, so callers can use getView() right away.
            if (found != null && found.getView() != null) return found;
        }
        return null;
    }

    /** What a camera or crop app does: writes a picture to the output Uri it was given. */
    private static void writePng(Uri uri) throws Exception {
        // A 64x64 blue image, written as PNG through the content resolver so that file and content
        // Uris both work.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Intent started() {
        Intent[] next = new Intent[1];
        // Waits until some start is recorded and then takes it off the queue, so each call returns
        // the next one.
        Screens.waitUntil("a started screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String row(Activity activity, int id) {
        // Each profile row shows its value in a common_right child.
        return text(activity.findViewById(id), R.id.common_right);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
