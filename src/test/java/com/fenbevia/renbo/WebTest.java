/*
 * These Robolectric tests drive the app's web screens from end to end against the BackendServer:
 * loading H5 pages, the JavaScript bridge through appHandler and window.h5Handler, picking and
 * uploading images, sharing, and uploads from several picture slots. Every test starts from
 * Backend.reset in setUp and usually logs a doctor in through Session. It then uses Screens to
 * build activities, follow the intents they start and run the main looper until asynchronous
 * requests have posted their results. The private helpers at the end tap dialog options, write
 * small JPEG files and find the header title and the web view by id. AlbumProvider answers the
 * album picker's media queries, and TwoSlotsActivity gives MultiUploadPicActivity a concrete
 * screen with two slots.
 */
package com.fenbevia.renbo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.activity.MultiUploadPicActivity;
import com.fenbevia.renbo.activity.NewTaskWebActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.bean.ImgFragmentResult;
import com.fenbevia.renbo.bean.ImgFragmentTarget;
import com.fenbevia.renbo.image.PhotoFolderActivity;
import com.fenbevia.renbo.util.Md5Util;
import com.fenbevia.renbo.activity.UpLoadCompactActivity;
import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.mine.addrs.OrgzApplyActivity;
import com.fenbevia.renbo.concrete.main.MainActivity;
import com.fenbevia.renbo.testing.Backend;
import com.fenbevia.renbo.testing.Screens;
import com.fenbevia.renbo.testing.Session;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Action of the intent that Android starts for result when an activity requests runtime
     * permissions; the camera test expects it to be the only activity started before the user
     * answers.
     */
    private static final String PERMISSIONS_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * Every expected page URL is built from this prefix, so the assertions follow
     * BackendServer.BASE if it changes.
     */
    private static final String H5 = BackendServer.BASE + "/h5/";

    @Before
    public void setUp() {
        // Runs before each test because the backend state, static caches and queued started
        // intents otherwise outlive a test within the same JVM.
        Backend.reset();
    }

    @Test
    public void bannerOpensPageWhichTakesItsTitleAndGoesBackInHistoryFirst() {
        // The cast holds only while the doctor's login lands on MainActivity; the test then clicks
        // views of that screen.
        MainActivity main = (MainActivity) Session.loginDoctor();
        main.findViewById(R.id.common_banner).performClick();
        // The banner click only records an intent; Screens.next picks that intent up and builds
        // the web screen from it.
        BaseWebActivity web = Screens.next(BaseWebActivity.class);
        ShadowWebView page = shadowOf(webView(web));
        assertEquals(H5 + "renbo-intro/renbo-intro.html", page.getLastLoadedUrl());

        // No page runs inside Robolectric's web view, so the test calls the chrome client's
        // onReceivedTitle itself, as a loaded page would, and expects the header to take the
        // title.
        page.getWebChromeClient().onReceivedTitle(webView(web), "平台介绍");
        assertEquals("平台介绍", headerTitle(web));
        // a screen with its own title keeps it
        OrgzApplyActivity apply = Screens.open(OrgzApplyActivity.class, OrgzApplyActivity.createIntent(main, 201));
        shadowOf(webView(apply)).getWebChromeClient().onReceivedTitle(webView(apply), "康安健康管理中心");
        // The header keeps the string resource set by the screen, not the title the page pushed.
        assertEquals(main.getString(R.string.mine_hint33), headerTitle(apply));

        // With history available, back calls goBack once and leaves the activity open; once
        // history is empty, the same back press finishes it.
        page.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(!web.isFinishing());
        page.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // a page opened as a new task leads back to the main screen
        NewTaskWebActivity task = Screens.open(NewTaskWebActivity.class,
                NewTaskWebActivity.createNewTaskIntent(main, H5 + "invite/invite.html"));
        assertEquals(H5 + "invite/invite.html", shadowOf(webView(task)).getLastLoadedUrl());
        // The header back button is used here rather than onBackPressed; Screens.next fails if any
        // screen other than MainActivity starts first.
        task.findViewById(R.id.common_back).performClick();
        Screens.next(MainActivity.class);
        assertTrue(task.isFinishing());
    }

    @Test
    public void pageBridgeReachesTheAppAndIsAnsweredThroughH5Handler() {
        Session.loginDoctor();
        // The plan id "77" given here is what comes back later as plan_id in the pay_plan_fee
        // broadcast.
        Intent intent = BaseWebActivity.createIntent(RuntimeEnvironment.getApplication(), H5 + "invite/invite.html")
                .putExtra(AppConstants.planIdParam, "77");
        BaseWebActivity web = Screens.open(BaseWebActivity.class, intent);
        ShadowWebView page = shadowOf(webView(web));
        // The activity registers itself under the name "android", so a page calling
        // android.appHandler reaches the appHandler method of this activity.
        assertSame(web, page.getJavascriptInterface("android"));

        // The token is answered asynchronously; idle lets the posted callback run before the
        // evaluated script is read.
        web.appHandler("{\"method\":\"getToken\",\"params\":{}}");
        Screens.idle();
        // The expected token is the first key of the backend's sessions object, which relies on
        // the doctor's login above being the session listed first.
        String token = Backend.state().optJSONObject("sessions").keys().next();
        // The answer is a JSON string in single quotes, passed to window.h5Handler through
        // evaluateJavascript rather than loadUrl.
        assertEquals("window.h5Handler('{\"method\":\"getTokenCallback\",\"params\":{\"token\":\"" + token + "\"}}')",
                page.getLastEvaluatedJavascript());

        web.appHandler("{\"method\":\"showShareButton\",\"params\":{\"activityKey\":\"invite\",\"id\":\"\"}}");
        TextView share = web.findViewById(R.id.common_header_right_text);
        // The button appears after a posted step, so the test polls with waitUntil instead of a
        // single idle.
        Screens.waitUntil("the share button", () -> share.isShown());
        assertEquals("分享", share.getText().toString());

        // The relative urlStr is resolved against BackendServer.BASE, for example
        // /h5/protocol/protocol.html becomes H5 + protocol/protocol.html, and a new
        // BaseWebActivity loads it.
        web.appHandler("{\"method\":\"callNewNativePageForUrl\",\"params\":{\"urlStr\":\"/h5/protocol/protocol.html\"}}");
        BaseWebActivity next = Screens.next(BaseWebActivity.class);
        assertEquals(H5 + "protocol/protocol.html", shadowOf(webView(next)).getLastLoadedUrl());

        // a method the app does not offer is ignored
        assertEquals("", web.appHandler("{\"method\":\"openWallet\",\"params\":{}}"));
        assertTrue(!web.isFinishing());

        // Collects the plan_id of every pay_plan_fee local broadcast; the test registers on the
        // web screen's context before triggering it.
        List<String> plans = new ArrayList<>();
        LocalBroadcastManager.getInstance(web).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                plans.add(i.getStringExtra("plan_id"));
            }
        }, new IntentFilter("pay_plan_fee"));
        // callNativePageForNT sends the broadcast with the plan id from the launch intent and
        // finishes the screen; delivery is posted to the main looper, hence the idle before the
        // check.
        web.appHandler("{\"method\":\"callNativePageForNT\",\"params\":{}}");
        Screens.idle();
        assertEquals("[77]", plans.toString());
        assertTrue(web.isFinishing());

        // close finishes only the screen whose handler received it; the first screen was already
        // finished above.
        next.appHandler("{\"method\":\"close\",\"params\":{}}");
        assertTrue(next.isFinishing());

        // a page of another site does not get the token
        BaseWebActivity outside = Screens.open(BaseWebActivity.class,
                BaseWebActivity.createIntent(RuntimeEnvironment.getApplication(), "https://example.org/invite.html"));
        // For a host other than the backend's, the bridge never evaluates a script, so the last
        // evaluated script stays null even after the looper runs.
        outside.appHandler("{\"method\":\"getToken\",\"params\":{}}");
        Screens.idle();
        assertNull(shadowOf(webView(outside)).getLastEvaluatedJavascript());
    }

    @Test
    public void pageAsksForAnImageAndGetsTheUploadedUrl() throws Exception {
        Session.loginDoctor();
        // Permissions are granted up front so the camera option starts the capture directly; the
        // next test covers the path where they are missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        // A controller is kept instead of using Screens.open, because results must arrive between
        // pause and resume as the system delivers them.
        ActivityController<BaseWebActivity> controller = Robolectric.buildActivity(BaseWebActivity.class,
                BaseWebActivity.createIntent(RuntimeEnvironment.getApplication(), H5 + "illness-decoration/illness-decoration.html?consultId=1&type=TEL_CONSULT")).setup();
        BaseWebActivity web = controller.get();

        // the user leaves the album without picking: nothing is uploaded
        pick(web, R.id.btn_id_2);
        // The cancelled album result carries null data; the single upload asserted below shows
        // that this cancel sent nothing.
        controller.pause();
        // getNextStartedActivityForResult consumes the album intent, so the next call returns the
        // camera intent.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        controller.resume();

        pick(web, R.id.btn_id_0);
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs, so the test writes the JPEG itself into the cache dir, under the last
        // path segment of the output URI the app handed to the camera.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(web.getCacheDir(), photo.getLastPathSegment()));
        controller.pause();
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);
        controller.resume();

        ShadowWebView page = shadowOf(webView(web));
        // The uploaded URL reaches the page through loadUrl with a javascript: URL, so the test
        // waits for such a URL rather than an evaluated script.
        Screens.waitUntil("the uploaded url", () -> page.getLastLoadedUrl().startsWith("javascript:"));
        JSONArray uploads = Backend.state().getJSONArray("uploads");
        assertEquals(1, uploads.length());
        assertEquals(101, uploads.getJSONObject(0).getInt("uid"));
        // The expected URL is BASE + /files/ + the stored name that the backend recorded for the
        // single upload.
        assertEquals("javascript:_onImgUploaded('" + BackendServer.BASE + "/files/" + uploads.getJSONObject(0).getString("name") + "')",
                page.getLastLoadedUrl());
    }

    @Test
    public void cameraWaitsForPermissionsAndRunsAgainOnceGranted() {
        // There is no login and no granted permission, so the camera option has to ask first.
        BaseWebActivity web = Screens.open(BaseWebActivity.class,
                BaseWebActivity.createIntent(RuntimeEnvironment.getApplication(), H5 + "illness-decoration/illness-decoration.html"));
        pick(web, R.id.btn_id_0);
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        // The request code REQUEST_TAKE_PHOTO is what ties the permission answer back to taking a
        // photo.
        assertEquals(UpLoadCompactActivity.REQUEST_TAKE_PHOTO, request.requestCode);
        assertEquals("[" + CAMERA + ", " + WRITE_EXTERNAL_STORAGE + "]", Arrays.toString(request.requestedPermissions));
        assertEquals(PERMISSIONS_REQUEST, shadowOf(web).getNextStartedActivityForResult().intent.getAction());
        // Nothing but the permission request has started: the camera waits for the answer.
        assertNull(shadowOf(web).getNextStartedActivityForResult());

        // denied: the camera stays closed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        web.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(web).getNextStartedActivityForResult());

        // Once CAMERA is granted as well, the repeated callback starts the capture with the same
        // request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        web.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(UpLoadCompactActivity.REQUEST_TAKE_PHOTO, camera.requestCode);
    }

    @Test
    public void inviteSharesWithTheDownloadedAvatarAndAPageSharesWithTheLauncherIcon() {
        MainActivity main = (MainActivity) Session.loginDoctor();
        // Sharing the invite needs the avatar, so the test waits until the session holds a
        // non-empty avatar.
        Screens.waitUntil("the doctor's avatar", () -> !TextUtils.isEmpty(AppManager.getInstance().getUserSession().getAvatar()));
        main.findViewById(R.id.tab_id3).performClick();
        // The Mine tab's views are created after the tab click, so the invite view is polled for
        // until it exists.
        Screens.waitUntil("the Mine tab", () -> main.findViewById(R.id.common_invite) != null);
        main.findViewById(R.id.common_invite).performClick();

        // two platforms: the board lets the user pick one, then the share sheet opens
        shareBoard(null).clickOnItem(0);
        // getLastShare returns the ShareAction that the app last handed to the sharing library.
        ShareAction share = UMShareAPI.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals(H5 + "invite/invite.html", share.getTargetUrl());
        // The shared file decodes to an image 64 pixels wide, unlike the 40 by 30 JPEGs this class
        // writes, so a downloaded image was shared and not the launcher icon.
        assertEquals(64, BitmapFactory.decodeFile(share.getMedia().getFile().getPath()).getWidth());
        // The share sheet is started for result from the main screen with the library's request
        // code.
        assertEquals(ShareAction.REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // a page without a share image falls back to the launcher icon; with no app to share to the error shows
        BaseWebActivity web = Screens.open(BaseWebActivity.class, BaseWebActivity.createIntent(main, H5 + "invite/invite.html"));
        web.appHandler("{\"method\":\"showShareButton\",\"params\":{\"activityKey\":\"invite\",\"id\":\"\"}}");
        Screens.waitUntil("the share button", () -> web.findViewById(R.id.common_header_right_text).isShown());
        // From here on Robolectric refuses to start an activity that no app resolves, so opening
        // the share sheet fails and the app shows its error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The board left over from the main screen is kept, so that shareBoard waits for the new
        // one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        web.findViewById(R.id.common_header_right_text).performClick();
        shareBoard(before).clickOnItem(1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMShareAPI.getLastShare().getPlatform());
        // Without a share image, the media is the launcher icon given as a resource id, not a
        // file.
        assertEquals(R.mipmap.ic_launcher, UMShareAPI.getLastShare().getMedia().getResId());
        assertEquals("没有安装应用", Screens.latestToast());
    }

    /**
     * NATIVE graphics mode gives Bitmap real pixel data, so the JPEGs written and decoded here
     * behave like real files.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void multiUploadTakesCameraAndAlbumPicturesUpToEachMaximumAndUploadsThemInOrder() throws Exception {
        Session.loginDoctor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        // The three files lie in the external files dir; their order in this list is the order of
        // the album's rows.
        List<String> album = Arrays.asList(jpeg("a.jpg"), jpeg("b.jpg"), jpeg("c.jpg"));
        // Registers AlbumProvider for the "media" authority, so the picker's MediaStore queries
        // return exactly these three files.
        ShadowContentResolver.registerProviderInternal("media", new AlbumProvider(album));
        TwoSlotsActivity screen = Screens.open(TwoSlotsActivity.class, new Intent(RuntimeEnvironment.getApplication(), TwoSlotsActivity.class));

        // slot 1 (at most one picture): the camera
        addPicture(screen, R.id.common_layout_id0, R.id.btn_id_0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo's local path is kept, because the backend records the upper-case MD5 of each
        // sent path as the original name.
        String photoPath = jpeg(new File(screen.getCacheDir(), photo.getLastPathSegment()));
        // Unlike BaseWebActivity above, this screen takes the camera result without a pause and
        // resume around it.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        // slot 2 (at most two): the album; a third picture is refused
        addPicture(screen, R.id.common_layout_id1, R.id.btn_id_2);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker is built from the very intent the screen started, so its result can be sent
        // back to the screen with that intent.
        PhotoFolderActivity picker = Screens.open(PhotoFolderActivity.class, pick);
        RecyclerView grid = picker.findViewById(R.id.recycle_view);
        // The slot allows two pictures, so the third tap is refused with a toast, and a.jpg and
        // b.jpg stay picked.
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
        }
        assertEquals("最多选择2张图片", Screens.latestToast());
        picker.findViewById(R.id.common_header_right_text).performClick();
        // The picker's result code and intent are passed back to the screen as the system would
        // pass them.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the last picture cannot be read: the upload stops there, and a second try sends all three again
        new File(album.get(1)).delete();
        screen.findViewById(R.id.common_header_right_text).performClick();
        // A non-empty report here comes from onUploadError, since the upload cannot finish.
        Screens.waitUntil("the failed upload", () -> !screen.reported.isEmpty());
        // b.jpg is written again at the same path, and the report list is cleared so that the next
        // wait sees only the second attempt.
        jpeg("b.jpg");
        screen.reported.clear();
        screen.findViewById(R.id.common_header_right_text).performClick();
        Screens.waitUntil("the uploads", () -> !screen.reported.isEmpty());
        JSONArray uploads = Backend.state().getJSONArray("uploads");
        // 5 uploads = 2 from the failed attempt + 3 from the retry, so the retry's files sit at
        // indexes 2 to 4.
        assertEquals(5, uploads.length());
        String[] sent = {photoPath, album.get(0), album.get(1)};
        String[] urls = new String[3];
        for (int i = 0; i < 3; i++) {
            // Checks that the retry sent the files in slot order, the photo first and then a.jpg
            // and b.jpg.
            assertEquals(Md5Util.md5Upper(sent[i]) + ".jpg", uploads.getJSONObject(i + 2).getString("original"));
            urls[i] = BackendServer.BASE + "/files/" + uploads.getJSONObject(i + 2).getString("name");
        }
        // onUploadFinished reports slot 1 and then slot 2, and slot 2 joins its two URLs with a
        // comma.
        assertEquals(Arrays.asList(urls[0], urls[1] + "," + urls[2]), screen.reported);
    }

    /** Waits for a share board other than the given one (the progress dialog is an AlertDialog too). */
    private static ShadowAlertDialog shareBoard(AlertDialog before) {
        // The dialog is compared with before by identity, and only a dialog with a list view
        // counts, which skips the progress dialog; both checks are repeated on every turn of the
        // looper.
        Screens.waitUntil("the share board", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The page calls selectUploadImg; the user taps an option of the dialog. */
    private static void pick(BaseWebActivity web, int option) {
        // selectUploadImg is called directly, as the bridge would call it; its dialog's options
        // are found by id, and these tests use btn_id_0 for the camera and btn_id_2 for the album.
        web.selectUploadImg();
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        Screens.idle();
    }

    private static String headerTitle(Activity activity) {
        return ((TextView) activity.findViewById(R.id.common_header_title)).getText().toString();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    /** Taps the "add" cell of a slot, then an option of the picture dialog. */
    private static void addPicture(Activity screen, int slot, int option) {
        // The first child of a slot is the RecyclerView of its cells, and the last cell is the one
        // that adds a picture.
        RecyclerView cells = (RecyclerView) ((ViewGroup) screen.findViewById(slot)).getChildAt(0);
        cells.getChildAt(cells.getChildCount() - 1).performClick();
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        Screens.idle();
    }

    private static String jpeg(String name) throws IOException {
        // Files go to the external files dir, where the album paths and the MD5 of each path are
        // taken from.
        return jpeg(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name));
    }

    private static String jpeg(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // Any image that decodes will do, so the file holds a blank 40 by 30 bitmap saved as a
            // JPEG at quality 90.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The device's picture album, as MediaStore answers it. */
    public static class AlbumProvider extends ContentProvider {
        /**
         * Full file paths in album order; the list is read again on each query, so a file deleted
         * later reports length 0.
         */
        private final List<String> paths;

        AlbumProvider(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every URI, selection and order gets the same rows. Each row holds five values in a
            // fixed order (index as id, file name, file length, full path, JPEG MIME type), so the
            // caller's projection must name five columns in that order, since MatrixCursor rejects
            // rows of any other length.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{String.valueOf(i), new File(paths.get(i)).getName(), new File(paths.get(i)).length(), paths.get(i), "image/jpeg"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // The provider is read-only; getType, insert, delete and update below return null or 0
            // and change nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Nothing in the app subclasses MultiUploadPicActivity: the least screen that does, with two slots. */
    @InitTitle(titleResId = R.string.common_commit, rightTextResId = R.string.common_commit)
    public static class TwoSlotsActivity extends MultiUploadPicActivity {
        /**
         * Holds either the two joined URL strings of onUploadFinished or the message of each
         * onUploadError; the test polls it to know that an attempt ended.
         */
        final List<String> reported = new ArrayList<>();

        @Override
        protected void initViews(Bundle savedInstanceState) {
            // super runs first, then the content is replaced with two empty FrameLayouts whose ids
            // are the slot ids that createTargets refers to.
            super.initViews(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            for (int id : new int[]{R.id.common_layout_id0, R.id.common_layout_id1}) {
                FrameLayout slot = new FrameLayout(this);
                slot.setId(id);
                root.addView(slot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            setContentView(root);
        }

        @Override
        protected SparseArray<ImgFragmentTarget> createTargets() {
            SparseArray<ImgFragmentTarget> targets = new SparseArray<>();
            // The last argument is the slot's picture limit: 1 for slot 1 and 2 for slot 2, which
            // produces the refusal of the third album pick.
            targets.put(R.id.common_layout_id0, new ImgFragmentTarget(R.id.common_layout_id0, "slot1", 1));
            targets.put(R.id.common_layout_id1, new ImgFragmentTarget(R.id.common_layout_id1, "slot2", 2));
            return targets;
        }

        @Override
        protected void onRightClick(View v) {
            // The header's right text starts the upload of every slot.
            startUpload();
        }

        @Override
        protected void onUploadFinished(SparseArray<ImgFragmentResult> results) {
            // Reports slot 1 before slot 2, the order that the final assertion of the multi-upload
            // test expects.
            reported.add(joinPaths(results, R.id.common_layout_id0));
            reported.add(joinPaths(results, R.id.common_layout_id1));
        }

        @Override
        protected void onUploadError(String msg, int status) {
            reported.add(msg);
        }
    }
}
