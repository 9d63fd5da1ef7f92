/*
 * Drives the doctor app's messaging screens under Robolectric and checks what the user sees
 * against what Backend records. The screens covered are the conversation list, chat, the
 * video-call plugin, the IM connection service and batch notices. Each test resets Backend, logs
 * in through Session, then calls connect() to start the PushService that the main screen asked
 * for, because the RongIM calls used afterwards run over that connection. Helpers open chats, type
 * and send, and read the first account's message list from Backend. find() and shown() walk the
 * view tree so that rows can be compared by their visible texts.
 */
package com.fenbevia.renbo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.base.service.PushService;
import com.fenbevia.renbo.concrete.communicate.chat.ChatActivity;
import com.fenbevia.renbo.concrete.communicate.chat.VideoActivity;
import com.fenbevia.renbo.concrete.communicate.patient.PatientInfoActivity;
import com.fenbevia.renbo.concrete.communicate.patient.batch.BatchMainActivity;
import com.fenbevia.renbo.concrete.communicate.patient.batch.PatientsActivity;
import com.fenbevia.renbo.concrete.communicate.patient.batch.SendBatMsgActivity;
import com.fenbevia.renbo.concrete.login.LoginActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * Every message in these tests belongs to a one-to-one conversation, so all Message.obtain
     * calls share this type.
     */
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from Backend's initial accounts, messages and
        // uploads rather than from what an earlier test sent.
        Backend.reset();
    }

    @Test
    public void conversationsTabListsConversationsAndOpensChat() {
        Activity main = Session.loginDoctor();
        // Must follow the login, because connect() takes the next started service, which only the
        // main screen has started by then.
        connect();
        // The incoming text from 1000002 gives the conversation list a row; the check below
        // expects that target's name, resolved through Backend, followed by the message text.
        RongIM.getInstance().simulateIncoming(Message.obtain("1000002", PRIVATE, TextMessage.obtain("医生您好，我头晕")));
        Screens.click(main, R.id.tab_id1);
        // find() matches classes exactly, so this returns the first plain ListView and skips
        // subclasses such as AutoRefreshListView.
        ListView list = (ListView) find(main.getWindow().getDecorView(), ListView.class, null);
        // shown() lists visible non-empty texts in tree order, so the row must show exactly the
        // name and then the last message, with nothing else visible.
        Screens.waitUntil("conversation row", () -> shown(list.getChildAt(0)).equals(Arrays.asList("李四", "医生您好，我头晕")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The click only records the started Intent; Screens.open builds the ChatActivity from it,
        // so the title is checked on the screen the click asked for.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatActivity chat = Screens.open(ChatActivity.class, intent);
        Screens.waitUntil("title", () -> "李四".equals(title(chat)));
    }

    @Test
    public void chatShowsRepliesLeftCountsLongSendsAndCoversInputAtZero() throws Exception {
        Activity main = Session.loginDoctor();
        connect();
        ChatActivity chat = openChat(main, "1000001");
        Screens.waitUntil("title", () -> "张三".equals(title(chat)));
        // Patient 1000001 starts with five replies left, shown as 5 in the counter text.
        Screens.waitUntil("count", () -> "您还可以回复患者5条消息".equals(text(chat, R.id.count)));
        // While replies remain, the cover over the input bar stays hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.common_cover).getVisibility());

        type(chat, "好的");
        type(chat, "请按时服药，每天测量血压");
        Uri voice = Uri.fromFile(file(main, "voice.amr"));
        // The voice messages go through RongIM directly rather than the input bar; durations 2 and
        // 3 only need to differ from zero.
        RongIM.getInstance().sendMessage(Message.obtain("1000001", PRIVATE, VoiceMessage.obtain(voice, 2)));
        RongIM.getInstance().sendMessage(Message.obtain("1000001", PRIVATE, VoiceMessage.obtain(voice, 3)));
        // The four sends are two typed texts and two voice messages, so Backend's list reaching 4
        // means all of them were mirrored.
        Screens.waitUntil("all sent", () -> messages().length() == 4);
        assertTrue(messages().toString().contains("\"content\":\"请按时服药，每天测量血压\""));
        // After the four sends the counter reads 3, down from 5; it is read only once Backend
        // holds all four messages.
        assertEquals("您还可以回复患者3条消息", text(chat, R.id.count));
        Screens.click(chat, R.id.common_header_right_text);
        // The header's right text opens the patient page, with the chat target passed as the int
        // extra "id".
        assertEquals(1000001, Screens.next(PatientInfoActivity.class).getIntent().getIntExtra("id", 0));

        ChatActivity noReplies = openChat(main, "1000003");
        // Target 1000003 has no replies left, so the cover appears and the counter shows 0.
        Screens.waitUntil("cover", () -> noReplies.findViewById(R.id.common_cover).getVisibility() == View.VISIBLE);
        assertEquals("您还可以回复患者0条消息", text(noReplies, R.id.count));

        // finish() in onCreate: the system runs no further lifecycle steps
        ChatActivity empty = Robolectric.buildActivity(ChatActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.fenbevia.renbo/conversation/private?targetId="))).create().get();
        // A conversation URI with an empty targetId is refused with a toast inside onCreate.
        assertEquals("targetId为空", Screens.latestToast());
        assertTrue(empty.isFinishing());
        // An Intent with no data Uri finishes the screen too; no toast is checked for this case.
        ChatActivity noData = Robolectric.buildActivity(ChatActivity.class, new Intent(main, ChatActivity.class)).create().get();
        assertTrue(noData.isFinishing());
    }

    @Test
    public void sentTextImageVoiceAndRichMessagesAreMirroredToBackend() throws Exception {
        Activity main = Session.loginDoctor();
        connect();
        // A real 4x4 PNG on disk gives the ImageMessage a local file that the app can upload.
        File image = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File voice = file(main, "voice.amr");
        // send() idles after each message, so each one is handled before the next is sent.
        Message text = send(TextMessage.obtain("注意休息"));
        Message img = send(ImageMessage.obtain(Uri.fromFile(image), Uri.fromFile(image)));
        Message audio = send(VoiceMessage.obtain(Uri.fromFile(voice), 5));
        Message rich = send(RichContentMessage.obtain("降压指南", "每天测血压", "https://127.0.0.1:18765/files/art1.png", "https://127.0.0.1:18765/h5/art/1"));
        // mirrored() reads only after all four have arrived, otherwise it could return null for a
        // type that is still in flight.
        Screens.waitUntil("4 mirrored", () -> messages().length() == 4);

        // Backend's own id and time are stripped by mirrored(), so the text form compares exactly,
        // and rMsgId ties the row to the sent message's UId.
        assertEquals("{\"toId\":\"1000002\",\"type\":\"TXT\",\"rMsgId\":\"" + text.getUId() + "\",\"content\":\"注意休息\"}", mirrored("TXT"));
        // The uploaded image gets a generated name of digits, an underscore, word characters and
        // .jpg, so the path is matched with a regex rather than compared.
        assertTrue(mirrored("IMG").matches("\\{\"toId\":\"1000002\",\"type\":\"IMG\",\"rMsgId\":\"" + img.getUId()
                + "\",\"sourcePath\":\"https://127.0.0.1:18765/files/\\d+_\\w+\\.jpg\"}"));
        // The voice upload keeps its file name after a numeric prefix, and the duration of 5 is
        // carried over.
        assertTrue(mirrored("AUDIO").matches("\\{\"toId\":\"1000002\",\"type\":\"AUDIO\",\"rMsgId\":\"" + audio.getUId()
                + "\",\"duration\":5,\"sourcePath\":\"https://127.0.0.1:18765/files/\\d+_voice\\.amr\"}"));
        // The rich message is not uploaded: its image URL passes through unchanged as sourcePath,
        // and its link becomes url.
        assertEquals("{\"toId\":\"1000002\",\"type\":\"RICH_CONTENT\",\"rMsgId\":\"" + rich.getUId() + "\",\"url\":\"https://127.0.0.1:18765/h5/art/1\","
                + "\"title\":\"降压指南\",\"content\":\"每天测血压\",\"sourcePath\":\"https://127.0.0.1:18765/files/art1.png\"}", mirrored("RICH_CONTENT"));
        // Only the image and the voice file produce uploads, so there are two entries.
        assertEquals(2, Backend.state().getJSONArray("uploads").length());
    }

    @Test
    public void chatNamesComeFromBackendAndPortraitAndRichMessageOpenTheirPages() {
        Activity main = Session.loginDoctor();
        connect();
        // User info is filled in asynchronously from Backend, so the test waits until both the
        // patient 1000001 and the user 501 resolve.
        Screens.waitUntil("patient and doctor info", () -> RongIM.getInstance().getUserInfo("1000001") != null && RongIM.getInstance().getUserInfo("501") != null);
        UserInfo patient = RongIM.getInstance().getUserInfo("1000001");
        assertEquals("张三 https://127.0.0.1:18765/files/pat1000001.png", patient.getName() + " " + patient.getPortraitUri());
        assertEquals("李华", RongIM.getInstance().getUserInfo("501").getName());
        // 101 is the logged-in doctor's own IM id, as the push-service test asserts.
        assertEquals("王医生", RongIM.getInstance().getUserInfo("101").getName());

        ChatActivity chat = openChat(main, "1000001");
        RongIM.getInstance().simulateIncoming(Message.obtain("1000001", PRIVATE,
                RichContentMessage.obtain("血压记录", "本周血压", "", "https://127.0.0.1:18765/h5/art/1")));
        // Inside the chat the message list is an AutoRefreshListView, which is found by its exact
        // class.
        ListView list = (ListView) find(chat.getWindow().getDecorView(), AutoRefreshListView.class, null);
        // The last child holds the newest message, so the rich message shows up there with the
        // sender's name.
        Screens.waitUntil("message row", () -> shown(list.getChildAt(list.getChildCount() - 1)).equals(Arrays.asList("张三", "[图文] 血压记录")));
        View row = list.getChildAt(list.getChildCount() - 1);
        // Tapping the sender's name opens that patient's info page.
        find(row, TextView.class, "张三").performClick();
        assertEquals(1000001, Screens.next(PatientInfoActivity.class).getIntent().getIntExtra("id", 0));
        // Clicking the rich message item opens the web screen, with its link in the "URL" extra.
        list.performItemClick(row, list.getCount() - 1, 0);
        assertEquals("https://127.0.0.1:18765/h5/art/1", Screens.next(BaseWebActivity.class).getIntent().getStringExtra("URL"));
    }

    @Test
    public void videoConsultPluginAsksPermissionThenStartsTheCall() {
        Activity main = Session.loginDoctor();
        connect();
        ChatActivity chat = openChat(main, "1000002");
        // The "+" button opens the plugin panel; the plugin's label sits inside the clickable
        // item, so the click goes to its parent.
        find(chat.getWindow().getDecorView(), Button.class, "+").performClick();
        ((View) find(chat.getWindow().getDecorView(), TextView.class, "视频咨询").getParent()).performClick();
        VideoActivity video = Screens.next(VideoActivity.class);
        // VideoActivity asks for CAMERA and then RECORD_AUDIO, in that order.
        String[] asked = shadowOf(video).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));

        // Robolectric delivers no permission result on its own, so the test grants both
        // permissions and then calls the callback as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        video.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // RongCallKit records the last call it was asked to start, which shows the call went to
        // the chat's target as video.
        assertEquals("1000002", RongCallKit.getLastTargetId());
        assertEquals(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, RongCallKit.getLastMediaType());

        // A blank target such as a single space is refused with a toast.
        Robolectric.buildActivity(VideoActivity.class, VideoActivity.createIntent(main, " ")).create();
        assertEquals("非法targetId", Screens.latestToast());
    }

    @Test
    public void pushServiceConnectsWithStoredTokenShowsErrorsAndLogsOutOnKick() {
        Session.loginDoctor();
        connect();
        // After connect() the IM client is connected as the doctor, whose IM id is 101.
        assertEquals("101", RongIMClient.getInstance().getCurrentUserId());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());

        String[] toasts = {"App Key 被封禁或已删除", "用户被封禁", "Token 无效", "App Key 错误，请检查您使用的 App Key 是否正确"};
        // The two arrays are parallel: index i pairs an error code with its expected toast, and
        // idle() lets the toast post before it is read.
        RongIMClient.ErrorCode[] codes = {RongIMClient.ErrorCode.RC_CONN_APP_BLOCKED_OR_DELETED, RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED,
                RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR, RongIMClient.ErrorCode.RC_CONN_ID_REJECT};
        for (int i = 0; i < codes.length; i++) {
            RongIM.getInstance().simulateConnectError(codes[i]);
            Screens.idle();
            assertEquals(toasts[i], Screens.latestToast());
        }
        // Being kicked shows a toast, opens the login screen and clears the stored IM token to an
        // empty string.
        RongIM.getInstance().simulateConnectError(RongIMClient.ErrorCode.RC_DISCONN_KICK);
        Screens.idle();
        assertEquals("当前用户在其他设备上登录，此设备被踢下线", Screens.latestToast());
        Screens.next(LoginActivity.class);
        assertEquals("", AppManager.getInstance().getUserSession().getImToken());

        // The status-listener path for the same kick gives a different toast but also returns to
        // login.
        RongIM.getInstance().simulateStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        Screens.idle();
        assertEquals("您的帐号在别处登录，请重新登录", Screens.latestToast());
        Screens.next(LoginActivity.class);
    }

    @Test
    public void batchHistoryPagedChoosePatientsWriteAndSendShowsNewBatch() throws Exception {
        JSONArray accounts = Backend.state().getJSONArray("accounts");
        for (int i = 1; i <= 16; i++) {
            // Sixteen extra batches go to the first account, each one day (86400000 ms) older than
            // the previous, so they sort behind any newer batch.
            accounts.getJSONObject(0).getJSONArray("batches").put(new JSONObject().put("id", 900 + i).put("createTime", 1704096000000L - i * 86400000L)
                    .put("content", "旧通知" + i).put("toId", new JSONArray().put(1000003)).put("toIdNames", new JSONArray().put("王五")));
        }
        // patch() sends the edited accounts back as JSON, so the login that follows sees the extra
        // batches.
        Backend.patch(new JSONObject().put("accounts", accounts).toString());
        Activity main = Session.loginDoctor();
        Screens.click(main, R.id.tab_id1);
        Screens.waitUntil("patients page", () -> main.findViewById(R.id.batch_send) != null);
        Screens.click(main, R.id.batch_send);
        BatchMainActivity history = Screens.next(BatchMainActivity.class);
        RecyclerView records = history.findViewById(R.id.recycle_view);
        // The first page shows 16 records; scrolling to the last one loads a second page, which
        // brings the total to 17.
        Screens.waitUntil("first page", () -> records.getAdapter().getItemCount() == 16);
        records.scrollToPosition(15);
        Screens.waitUntil("second page", () -> records.getAdapter().getItemCount() == 17);
        assertEquals(View.GONE, history.findViewById(R.id.common_empty).getVisibility());

        Screens.click(history, R.id.common_add);
        PatientsActivity choose = Screens.next(PatientsActivity.class);
        RecyclerView patients = choose.findViewById(R.id.recycle_view);
        // Waits until at least three patient rows are bound, because rows 1 and 2 are clicked
        // below.
        Screens.waitUntil("patients", () -> patients.getChildCount() >= 3);
        Screens.click(choose, R.id.next);
        // Pressing next with nothing selected is refused with a toast.
        assertEquals("请选择患者", Screens.latestToast());
        patients.getChildAt(1).findViewById(R.id.common_select).performClick();
        patients.getChildAt(2).findViewById(R.id.common_select).performClick();
        Screens.idle();
        // Selecting rows 1 and 2 puts the count 2 into the button label and marks the checkboxes
        // as selected.
        assertEquals("下一步(2)", text(choose, R.id.next));
        assertTrue(patients.getChildAt(2).findViewById(R.id.common_select).isSelected());
        Screens.click(choose, R.id.next);

        SendBatMsgActivity write = Screens.next(SendBatMsgActivity.class);
        // The compose screen repeats how many patients were chosen.
        assertEquals("您将发送消息给2位患者:", text(write, R.id.count));
        ((EditText) write.findViewById(R.id.common_edit_text_view)).setText("本周六义诊");
        Screens.click(write, R.id.common_send);
        BatchMainActivity after = Screens.next(BatchMainActivity.class);
        RecyclerView newest = after.findViewById(R.id.recycle_view);
        // After sending, a new history screen opens and the new batch is expected as its first
        // row.
        Screens.waitUntil("new batch", () -> newest.getChildCount() > 0 && shown(newest.getChildAt(0)).contains("本周六义诊"));
        // subList(1, 5) skips the row's first visible text and checks the count line, the two
        // names in order and the content.
        assertEquals(Arrays.asList("您将发送消息给2位患者:", "张三", "李四", "本周六义诊"), shown(newest.getChildAt(0)).subList(1, 5));
        // Backend stores the new batch first, with the chosen patients' ids in the order they
        // appear.
        assertEquals("[1000001,1000002]", Backend.state().getJSONArray("accounts").getJSONObject(0).getJSONArray("batches").getJSONObject(0).getJSONArray("toId").toString());
    }

    /** The stand-in's copy of the mirrored message of that type, without its own id and time. */
    private static String mirrored(String type) throws Exception {
        // Returns the first message of that type, or null when there is none.
        JSONArray all = messages();
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (type.equals(m.getString("type"))) {
                m.remove("id");
                m.remove("time");
                // org.json writes '/' as '\/', so it is turned back to make the URLs comparable as
                // plain text.
                return m.toString().replace("\\/", "/");
            }
        }
        return null;
    }

    /** A small recording in the app's cache dir. */
    private static File file(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four bytes are enough to give a non-empty file for sending and uploading.
            out.write(new byte[]{1, 2, 3, 4});
        }
        return file;
    }

    private static Message send(MessageContent content) {
        Message message = Message.obtain("1000002", PRIVATE, content);
        RongIM.getInstance().sendMessage(message);
        // Idling lets the send and its mirroring start before the caller goes on.
        Screens.idle();
        return message;
    }

    /** Starts the IM connection service the main screen asked for, as the system would. */
    private static void connect() {
        // Takes the next started service, so it must be called once per login, before anything
        // else starts a service; the assertion fails if it is another service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushService.class.getName(), service.getComponent().getClassName());
        // Creates the service and runs one start command, as the system would after startService.
        Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
        Screens.idle();
    }

    private static ChatActivity openChat(Activity from, String targetId) {
        // The title is left empty; the chat screen resolves the name itself, as the title checks
        // show.
        RongIM.getInstance().startPrivateChat(from, targetId, "");
        return Screens.open(ChatActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Types the text into the conversation's input bar and taps send. */
    private static void type(Activity chat, String message) {
        View root = chat.getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText(message);
        find(root, Button.class, "发送").performClick();
        Screens.idle();
    }

    private static JSONArray messages() throws Exception {
        return Backend.state().getJSONArray("accounts").getJSONObject(0).getJSONArray("messages");
    }

    private static String title(Activity activity) {
        return text(activity, R.id.common_header_title);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of exactly that class (and text, if given) under root. */
    private static View find(View root, Class<?> type, String text) {
        // Matches the exact class only; when text is given the view is cast to TextView, so type
        // must then be a TextView class.
        if (root.getClass() == type && (text == null || text.equals(((TextView) root).getText().toString()))) return root;
        // Searches depth first in child order and returns the first match, or null when nothing
        // matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        // A null or hidden view yields an empty list, so the texts of hidden children are never
        // included.
        if (view == null || !view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out.addAll(shown(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
