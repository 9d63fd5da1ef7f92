/*
 * Drives the main screen after a doctor login. It covers tab switching and Back handling, the
 * update prompt and its APK download, caching of a configured splash image, the home tab's
 * recommendations and links, the account QR dialog, and the paged article tabs of the info tab.
 * Responses come from the reset Backend, changed per test with Backend.patch. The helpers find
 * fragments recursively through child fragment managers, force a layout pass so RecyclerView rows
 * exist, and poll for the next started screen. Native graphics mode gives bitmaps real pixels,
 * which the QR test decodes.
 */
package com.fenbevia.renbo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.FullSplashActivity;
import com.fenbevia.renbo.concrete.base.service.PushService;
import com.fenbevia.renbo.concrete.communicate.chat.im_custom.ChatBehaviorListener;
import com.fenbevia.renbo.concrete.info.InfoListFragment;
import com.fenbevia.renbo.concrete.main.MainActivity;
import com.fenbevia.renbo.concrete.main.QRCodeFragment;
import com.fenbevia.renbo.concrete.main.TabInfoFragment;
import com.fenbevia.renbo.concrete.main.TabMainFragment;
import com.fenbevia.renbo.concrete.mine.addrs.MyApplyListActivity;
import com.fenbevia.renbo.concrete.mine.addrs.OrgzApplyActivity;
import com.fenbevia.renbo.concrete.main.UpdateInfoFragment;
import com.fenbevia.renbo.concrete.mine.order.OrderTabActivity;
import com.fenbevia.renbo.data.CacheStore;
import com.fenbevia.renbo.preferences.AppPreferences;
import com.fenbevia.renbo.service.DownloadApkService;
import com.fenbevia.renbo.testing.Backend;
import com.fenbevia.renbo.testing.Screens;
import com.fenbevia.renbo.testing.Session;
import com.fenbevia.renbo.util.FileUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void mainShellSwitchesTabsAndLoadsTheAccount() {
        // Clearing the listener first proves that logging in installs the chat listener.
        RongIM.setConversationBehaviorListener(null);
        MainActivity main = (MainActivity) Session.loginDoctor();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Logging in starts the push service.
        assertEquals(PushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(RongIM.getInstance().getConversationBehaviorListener() instanceof ChatBehaviorListener);
        // The doctor's name is stored only once the account has loaded.
        Screens.waitUntil("doctor info stored", () -> "王医生".equals(AppManager.getInstance().getUserSession().getName()));

        // Back on the first tab sends the user to the home screen and leaves the activity running.
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
        Screens.click(main, R.id.tab_id2);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tab_id2).isSelected());
        // Back on any other tab returns to tab 0 instead of leaving.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tab_id0).isSelected());

        // The second argument of newIntent picks the starting tab, here 3.
        MainActivity mine = Screens.open(MainActivity.class, MainActivity.newIntent(main, 3, 0));
        assertEquals(3, mine.<ViewPager>findViewById(R.id.view_pager).getCurrentItem());
        assertTrue(mine.findViewById(R.id.tab_id3).isSelected());

        // a tab's fade that ends after the screen saved its state still adds the tab's content
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(main, 3, 0)).setup();
        // Saving state before the click means the tab change happens after state was saved; the
        // info tab must still be added.
        left.pause().saveInstanceState(new Bundle());
        Screens.click(left.get(), R.id.tab_id2);
        Screens.waitUntil("the info tab", () -> find(left.get(), TabInfoFragment.class) != null);
    }

    @Test
    public void updatePromptShowsTheNewVersionAndDownloadsIt() throws Exception {
        // A versionCode of 99 marks the installed build as outdated.
        Backend.patch("{\"version\": {\"version\": \"2.0.0\", \"versionCode\": 99}}");
        MainActivity main = (MainActivity) Session.loginDoctor();
        Screens.waitUntil("update prompt", () -> dialog(main) != null && "v2.0.0".equals(text(dialog(main).getView(), R.id.version)));
        assertEquals("修复已知问题，优化使用体验", text(dialog(main).getView(), R.id.common_text_view_id));
        // Clearing earlier services makes the next started service the download.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        dialog(main).getView().findViewById(R.id.common_update).performClick();
        Screens.idle();
        assertNull(dialog(main));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run started services, so the download service is built and started
        // by hand with its intent.
        Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled.
        Screens.waitUntil("installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK file must exist in the download directory with some content.
        assertTrue(new File(FileUtils.getDownloadDir().concat("app_1.0.0.apk")).length() > 0);
    }

    @Test
    public void updatePromptOnlyWhenOutdatedAndCloseDismissesIt() {
        MainActivity latest = (MainActivity) Session.loginDoctor();
        Screens.waitUntil("doctor info stored", () -> "王医生".equals(AppManager.getInstance().getUserSession().getName()));
        // Half a second of real time gives a pending prompt the chance to appear before asserting
        // that none did.
        long end = System.currentTimeMillis() + 500;
        Screens.waitUntil("a moment", () -> System.currentTimeMillis() > end);
        assertNull(dialog(latest));

        // versionCode 2 is still newer than the installed build. Without a version name the dialog
        // shows v1.0.0, and an empty description falls back to the text_lasted string.
        Backend.patch("{\"version\": {\"versionCode\": 2, \"description\": \"\"}}");
        MainActivity main = Screens.open(MainActivity.class, MainActivity.newIntent(latest));
        Screens.waitUntil("update prompt", () -> dialog(main) != null && "v1.0.0".equals(text(dialog(main).getView(), R.id.version)));
        assertEquals(main.getString(R.string.text_lasted), text(dialog(main).getView(), R.id.common_text_view_id));
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        dialog(main).getView().findViewById(R.id.common_close).performClick();
        Screens.idle();
        assertNull(dialog(main));
        // Closing the prompt starts no download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void splashImageFromTheConfigIsDownloadedAndShownNextLaunch() {
        Session.loginDoctor();
        // leaving and coming back loads the config; the next start of the main screen preloads the image
        Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup().pause().stop().restart().start().resume();
        Screens.waitUntil("config stored", () -> CacheStore.getInstance().getConfig("app.android.splash.url") != null);
        // This start of the main screen preloads the image and sets the flag.
        Screens.open(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication()));
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        Screens.waitUntil("splash image downloaded", prefs::isShowNewSplash);
        // Clearing earlier starts lets Screens.next find the full splash.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Screens.open(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication()));
        FullSplashActivity splash = Screens.next(FullSplashActivity.class);
        assertNotNull(splash.<ImageView>findViewById(R.id.common_image_view).getDrawable());
        // The flag is cleared once shown, so the image appears on one launch only.
        assertFalse(prefs.isShowNewSplash());
        Screens.waitUntil("full splash closes", splash::isFinishing);
    }

    @Test
    public void homeTabListsRecommendationsAndOpensTheirPages() throws Exception {
        MainActivity main = (MainActivity) Session.loginDoctor();
        View home = tab(main, TabMainFragment.class).getView();
        RecyclerView doctors = home.findViewById(R.id.recycle_view);
        RecyclerView orgs = home.findViewById(R.id.recycle_view2);
        // The organisation list must hold exactly 2 items and the doctor list at least 3 before
        // rows are read.
        Screens.waitUntil("recommendations", () -> orgs.getAdapter().getItemCount() == 2 && doctors.getAdapter().getItemCount() >= 3);
        // Rows exist only after a layout pass, so both lists are measured and laid out by hand.
        layout(doctors);
        layout(orgs);
        assertEquals("康安健康管理中心", text(orgs.getChildAt(0), R.id.name));
        assertEquals("李华", text(doctors.getChildAt(1), R.id.name));

        doctors.getChildAt(1).performClick();
        // A doctor row opens the doctor's intro page, with the doctor id in the query.
        assertEquals(H5 + "/doctor-intro/doctor-intro.html?doctorId=501", started(BaseWebActivity.class).getStringExtra("URL"));
        orgs.getChildAt(0).performClick();
        // An organisation row opens the apply screen with the organisation id as an int extra.
        assertEquals(201, started(OrgzApplyActivity.class).getIntExtra("id", 0));
        Screens.click(main, R.id.my_order);
        started(OrderTabActivity.class);
        Screens.click(main, R.id.multi_addr);
        started(MyApplyListActivity.class);
        Screens.click(main, R.id.common_banner);
        assertEquals(H5 + "/renbo-intro/renbo-intro.html", started(BaseWebActivity.class).getStringExtra("URL"));
        Screens.click(main, R.id.common_forward2);
        assertEquals(H5 + "/search-doctor/search-doctor.html", started(BaseWebActivity.class).getStringExtra("URL"));
        Screens.click(main, R.id.patient_chat);
        // The patient chat shortcut switches the pager to tab 1.
        assertEquals(1, main.<ViewPager>findViewById(R.id.view_pager).getCurrentItem());
    }

    @Test
    public void myQrCodeDialogEncodesTheAccountUrl() throws Exception {
        MainActivity main = (MainActivity) Session.loginDoctor();
        // The QR code needs the account's QR text, so the test waits until it is non-empty.
        Screens.waitUntil("doctor info stored", () -> !AppManager.getInstance().getUserSession().getQrCode().isEmpty());
        tab(main, TabMainFragment.class).getView().findViewById(R.id.common_header_right_icon).performClick();
        Screens.idle();
        QRCodeFragment dialog = find(main, QRCodeFragment.class);
        // Reads the dialog image's pixels and decodes them with ZXing; the text must be the intro
        // page of doctor 101.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.getView().findViewById(R.id.common_image_view)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(H5 + "/doctor-intro/doctor-intro.html?doctorId=101", new QRCodeReader().decode(binary).getText());
        dialog.getView().findViewById(R.id.common_close).performClick();
        Screens.idle();
        // Closing removes the dialog fragment.
        assertNull(find(main, QRCodeFragment.class));
    }

    @Test
    public void infoTabShowsArticleTypesAsTabsWithPagedArticles() {
        // Builds 17 articles of type 1 with view counts 1 to 17, enough for a second page.
        StringBuilder articles = new StringBuilder("{\"articles\": [");
        for (int i = 1; i <= 17; i++) {
            articles.append(i > 1 ? "," : "").append("{\"id\": ").append(i).append(", \"typeId\": 1, \"title\": \"文章").append(i)
                    .append("\", \"releaseTime\": 1704067200000, \"viewCount\": ").append(i).append("}");
        }
        Backend.patch(articles.append("]}").toString());
        MainActivity main = (MainActivity) Session.loginDoctor();
        Screens.click(main, R.id.tab_id2);
        // The Backend's two article types become two tabs.
        Screens.waitUntil("article types", () -> find(main, TabInfoFragment.class) != null && find(main, TabInfoFragment.class).getTabs().size() == 2);
        TabLayout tabs = find(main, TabInfoFragment.class).getView().findViewById(R.id.tab_layout);
        assertEquals("健康资讯", tabs.getTabAt(0).getText().toString());
        assertEquals("医学前沿", tabs.getTabAt(1).getText().toString());

        RecyclerView list = find(main, InfoListFragment.class).getView().findViewById(R.id.recycle_view);
        // The first page loads at least 15 items. A layout pass brings the end of the list into
        // view, which loads the rest.
        Screens.waitUntil("first page", () -> list.getAdapter().getItemCount() >= 15);
        layout(list);
        Screens.waitUntil("second page", () -> list.getAdapter().getItemCount() >= 17);
        layout(list);
        assertEquals("文章1", text(list.getChildAt(0), R.id.common_content_id));
        // The count text shows the article's viewCount.
        assertEquals("1人阅读", text(list.getChildAt(0), R.id.count));
        list.getChildAt(0).performClick();
        assertEquals(H5 + "/article-detail/article-detail.html?id=1", started(BaseWebActivity.class).getStringExtra("URL"));
    }

    /**
     * Prefix of every web page URL the app opens from the fake server.
     */
    private static final String H5 = "https://127.0.0.1:18765/h5";

    /** The content fragment of a main tab. */
    private static Fragment tab(MainActivity main, Class<? extends Fragment> type) {
        Fragment f = find(main.getSupportFragmentManager().getFragments(), type);
        assertNotNull(type.getSimpleName(), f);
        return f;
    }

    private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        return find(main.getSupportFragmentManager().getFragments(), type);
    }

    /** A fragment of the type, also among child fragments. */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager().getFragments(), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void layout(View view) {
        // Exact specs of 1080 × 4000 px make the view lay out with room for every row the tests
        // read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The next screen the app started, which must be of the given type. */
    private static Intent started(Class<?> type) {
        Intent[] next = new Intent[1];
        Screens.waitUntil("a started screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static UpdateInfoFragment dialog(MainActivity main) {
        return find(main, UpdateInfoFragment.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
