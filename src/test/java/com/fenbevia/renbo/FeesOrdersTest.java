/*
 * Exercises the doctor's service-fee screens and order screens against the in-process Backend
 * fake, then checks both the views and the Backend's stored state. Each test starts from a reset
 * Backend and the screen returned by Session.mineTab. It clicks through the app with the Screens
 * helpers and polls with Screens.waitUntil, because every list and detail loads asynchronously.
 * The private helpers at the end open a fee detail or the order tabs, confirm dialogs, and collect
 * the texts of shown RecyclerView rows. The h1000dp qualifier gives a tall window, so getChildAt
 * reaches every row the tests assert on.
 */
package com.fenbevia.renbo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.concrete.communicate.chat.ChatActivity;
import com.fenbevia.renbo.concrete.mine.fee.FeeDetailActivity;
import com.fenbevia.renbo.concrete.mine.fee.FeeListActivity;
import com.fenbevia.renbo.concrete.mine.order.ConsultDetailActivity;
import com.fenbevia.renbo.concrete.mine.order.OrderDetailActivity;
import com.fenbevia.renbo.concrete.mine.order.OrderTabActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: service fees (list, price, status) and orders (tabs, completion, detail). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FeesOrdersTest {

    /**
     * Starting screen for every test: openFee and openOrders click from it, and the order tests
     * use it as the Context for intents and the package manager.
     */
    private Activity main;

    @Before
    public void setUp() {
        // Resetting first means each test sees the default data, whatever an earlier test saved or
        // patched.
        Backend.reset();
        main = Session.mineTab(R.id.common_fee);
    }

    @Test
    public void feeListShowsServicesAndReloadsAfterASavedPrice() {
        Screens.click(main, R.id.common_fee);
        FeeListActivity list = Screens.next(FeeListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        // texts counts only rows that are laid out, so waiting for four names waits for the
        // asynchronous load to be shown.
        Screens.waitUntil("the services", () -> texts(rows, R.id.name).size() == 4);
        assertEquals(Arrays.asList("图文咨询", "电话咨询", "视频咨询", "预约挂号"), texts(rows, R.id.name));
        // Row 1 is the phone consult; its fee text combines the price with the unit length.
        assertEquals("医生与患者电话沟通", texts(rows, R.id.common_type).get(1));
        assertEquals("50元/15分钟", texts(rows, R.id.common_fee).get(1));

        rows.getChildAt(1).performClick();
        FeeDetailActivity detail = Screens.next(FeeDetailActivity.class);
        EditText price = detail.findViewById(R.id.common_edit_text_view);
        // The price field fills only when the detail has loaded, and it must match the 50 the list
        // showed.
        Screens.waitUntil("the detail", () -> price.getText().toString().equals("50"));
        price.setText("65");
        Screens.click(detail, R.id.common_save);
        Screens.waitUntil("the saved price", () -> "修改成功".equals(Screens.latestToast()));
        // The saved result code is what tells the list to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Robolectric does not route setResult back to the caller on its own, so the result is
        // handed to the list by hand. receiveResult matches the intent to the request the list
        // started, so the detail's own launch intent is passed.
        shadowOf(list).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        // Checking the index confirms that the new price replaced row 1 instead of being added as
        // another row.
        Screens.waitUntil("the list reloaded", () -> texts(rows, R.id.common_fee).indexOf("65元/15分钟") == 1);
    }

    @Test
    public void detailSavesPriceInFenAndSwitchesStatusAfterConfirmation() throws Exception {
        // Row 2 is the video consult, stored under the VIDEO_CONSULT code.
        FeeDetailActivity detail = openFee(2);
        View enable = detail.findViewById(R.id.common_enable);
        View disable = detail.findViewById(R.id.common_disable);
        assertEquals("视频咨询", text(detail, R.id.name));
        assertEquals("15分钟", text(detail, R.id.count));
        assertEquals("80元", text(detail, R.id.common_fee));
        // Only the enable button is shown, so the service starts out disabled.
        assertEquals(View.VISIBLE, enable.getVisibility());
        assertEquals(View.GONE, disable.getVisibility());

        // The status changes only after the dialog's positive button; confirm also checks that the
        // right confirmation text appeared.
        confirm(detail, R.id.common_enable, "确定启用该服务吗？");
        Screens.waitUntil("the service enabled", () -> disable.getVisibility() == View.VISIBLE);
        // The Backend records the enabled state as USING and the disabled state as DISABLE.
        assertEquals("USING", myService("VIDEO_CONSULT").getString("status"));
        confirm(detail, R.id.common_disable, "停用后患者将无法购买该服务，确定停用吗？");
        Screens.waitUntil("the service disabled", () -> enable.getVisibility() == View.VISIBLE);
        assertEquals("DISABLE", myService("VIDEO_CONSULT").getString("status"));

        ((EditText) detail.findViewById(R.id.common_edit_text_view)).setText("120");
        Screens.click(detail, R.id.common_save);
        // The entered yuan are stored in fen: 120 × 100 = 12000.
        Screens.waitUntil("the saved price", () -> myService("VIDEO_CONSULT").getLong("charge") == 12000);
    }

    @Test
    public void priceMustBeANumberFrom0To3000AndConsultHasNoStatusButtons() throws Exception {
        // Row 0 is the CONSULT service, which offers neither status button.
        FeeDetailActivity detail = openFee(0);
        assertEquals(View.GONE, detail.findViewById(R.id.common_enable).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.common_disable).getVisibility());
        EditText price = detail.findViewById(R.id.common_edit_text_view);
        // A blank entry, including a lone space, gets the "enter a price" toast. Text that is not
        // a number and values above 3000 both get the range toast.
        String[][] cases = {{" ", "请输入价格"}, {"abc", "服务价格不能小于0或超过3000元"}, {"3001", "服务价格不能小于0或超过3000元"}};
        for (String[] c : cases) {
            price.setText(c[0]);
            Screens.click(detail, R.id.common_save);
            // The input is passed as the assertion message so a failure names its case. The toast
            // is read without waiting, so validation runs before any request.
            assertEquals(c[0], c[1], Screens.latestToast());
        }
        // 0 is the lower bound and is accepted, so it is saved as a charge of 0.
        price.setText("0");
        Screens.click(detail, R.id.common_save);
        Screens.waitUntil("the free price", () -> myService("CONSULT").getLong("charge") == 0);
    }

    @Test
    public void orderTabsListTheirOrdersPaged() throws Exception {
        // Adds 16 closed CONSULT orders, ids 500 to 515, to the default orders. The patch replaces
        // the Backend's orders array with this longer one.
        JSONArray orders = Backend.state().getJSONArray("orders");
        for (int i = 0; i < 16; i++) {
            orders.put(new JSONObject().put("id", 500 + i).put("doctorId", 101).put("orderNo", "N" + i).put("orderType", "CONSULT")
                    .put("typeName", "图文咨询").put("charge", 100).put("orderStatus", "CLOSED").put("patientId", 1000001));
        }
        Backend.patch(new JSONObject().put("orders", orders).toString());

        OrderTabActivity tabs = openOrders();
        // The tabs in order: all, processing, done, closed.
        assertEquals(Arrays.asList("全部", "进行中", "已完成", "已关闭"), tabTitles(tabs));
        // The default data holds one processing order and two done orders.
        Screens.waitUntil("the processing tab", () -> statuses(tabs, 1).equals(Arrays.asList("进行中")));
        Screens.waitUntil("the done tab", () -> statuses(tabs, 2).equals(Arrays.asList("已完成", "已完成")));
        // The price is formatted with a yuan sign and two decimals.
        assertEquals("¥50.00", texts(list(tabs, 2), R.id.price).get(0));
        RecyclerView closed = list(tabs, 3);
        // The closed tab holds 17 orders (the 16 added plus one default), and the first page shows
        // 15 of them.
        Screens.waitUntil("the first page", () -> orderCount(closed) == 15);
        // Scrolling to position 15, the loading footer, makes the list request its next page.
        closed.scrollToPosition(15);
        // 15 + 2 = 17: the second page brings the remaining two.
        Screens.waitUntil("the second page", () -> orderCount(closed) == 17);
    }

    @Test
    public void doneMovesAProcessingOrderToDoneInEveryTab() throws Exception {
        OrderTabActivity tabs = openOrders();
        RecyclerView all = list(tabs, 0);
        // The done button shows only on the processing order (row 0), not on the finished one in
        // row 1.
        assertEquals(View.VISIBLE, all.getChildAt(0).findViewById(R.id.common_done).getVisibility());
        assertEquals(View.GONE, all.getChildAt(1).findViewById(R.id.common_done).getVisibility());

        all.getChildAt(0).findViewById(R.id.common_done).performClick();
        // Marking the order done reloads every tab: processing drops to none and done grows from 2
        // to 3.
        Screens.waitUntil("the processing tab emptied", () -> statuses(tabs, 1).isEmpty());
        Screens.waitUntil("the done tab reloaded", () -> statuses(tabs, 2).size() == 3);
        // The all tab keeps its 4 orders, none of them still processing.
        Screens.waitUntil("the all tab reloaded", () -> statuses(tabs, 0).size() == 4 && !statuses(tabs, 0).contains("进行中"));
        // The clicked order is the first one in the Backend's orders array.
        assertEquals("DONE", Backend.state().getJSONArray("orders").getJSONObject(0).getString("orderStatus"));
    }

    @Test
    public void orderDetailShowsTheOrderAndOpensRecordDialAndChat() {
        OrderTabActivity tabs = openOrders();
        // Row 1 of the all tab is a finished phone consult.
        list(tabs, 0).getChildAt(1).performClick();
        OrderDetailActivity tel = Screens.next(OrderDetailActivity.class);
        Screens.waitUntil("the detail", () -> text(tel, R.id.common_number).equals("订单编号：RB20240102001"));
        assertEquals("订单状态：已完成", text(tel, R.id.status_id));
        assertEquals("用户名：李四", text(tel, R.id.name));
        assertEquals("手机号码：13900000002", text(tel, R.id.phone));
        assertEquals("电话咨询", text(tel, R.id.order_name));
        assertEquals("¥50.00", text(tel, R.id.price));
        assertEquals("咨询医生：王医生", text(tel, R.id.doctor_name));
        // The send-message button is hidden for a finished order.
        assertEquals(View.GONE, tel.findViewById(R.id.common_send).getVisibility());
        // The record button opens a web page whose query carries the order number and the consult
        // type.
        Screens.click(tel, R.id.record);
        BaseWebActivity record = Screens.next(BaseWebActivity.class);
        assertEquals("https://127.0.0.1:18765/h5/illness-decoration/illness-decoration.html?consultId=RB20240102001&type=TEL_CONSULT",
                record.getIntent().getStringExtra(AppConstants.urlParam));
        // ask_for_service starts a dial intent for a tel: URI.
        Screens.click(tel, R.id.ask_for_service);
        assertEquals("tel:020-00000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        list(tabs, 0).getChildAt(0).performClick();
        OrderDetailActivity consult = Screens.next(OrderDetailActivity.class);
        Screens.waitUntil("the processing order", () -> text(consult, R.id.status_id).equals("订单状态：进行中"));
        Screens.click(consult, R.id.common_send);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chat intent is matched through the package manager, so this checks which activity
        // its data resolves to.
        assertEquals(ChatActivity.class.getName(), main.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        // The chat target is the order's patient id.
        assertEquals("1000001", chat.getData().getQueryParameter("targetId"));

        // Row 2 is an appointment order, which has no record page.
        list(tabs, 0).getChildAt(2).performClick();
        OrderDetailActivity appointment = Screens.next(OrderDetailActivity.class);
        Screens.waitUntil("the appointment", () -> text(appointment, R.id.order_name).equals("预约挂号"));
        assertEquals(View.GONE, appointment.findViewById(R.id.record).getVisibility());
    }

    @Test
    public void consultDetailShowsARewardAndAMissingIdIsRefused() {
        // Opens the consult detail directly with an id extra whose consult carries a reward.
        ConsultDetailActivity reward = Screens.open(ConsultDetailActivity.class,
                new Intent(main, ConsultDetailActivity.class).putExtra("id", 404));
        Screens.waitUntil("the reward", () -> reward.findViewById(R.id.reward_layout).getVisibility() == View.VISIBLE);
        assertEquals("谢谢医生！", text(reward, R.id.reward_id));
        assertEquals(View.GONE, reward.findViewById(R.id.doctor_name).getVisibility());

        // Without an id extra the order detail finishes at once and shows the "parameter error"
        // toast.
        OrderDetailActivity none = Screens.open(OrderDetailActivity.class, new Intent(main, OrderDetailActivity.class));
        assertTrue(none.isFinishing());
        assertEquals("参数错误，无法打开页面", Screens.latestToast());
    }

    /**
     * Repeats the fee-list navigation, then waits until the detail's name is filled, which shows
     * that the detail has loaded.
     */
    private FeeDetailActivity openFee(int row) {
        Screens.click(main, R.id.common_fee);
        FeeListActivity list = Screens.next(FeeListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        Screens.waitUntil("the services", () -> texts(rows, R.id.name).size() == 4);
        rows.getChildAt(row).performClick();
        FeeDetailActivity detail = Screens.next(FeeDetailActivity.class);
        Screens.waitUntil("the detail", () -> !text(detail, R.id.name).isEmpty());
        return detail;
    }

    private static void confirm(Activity activity, int button, String message) {
        Screens.click(activity, button);
        // The latest dialog is the confirmation that the click just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private OrderTabActivity openOrders() {
        Screens.click(main, R.id.my_order);
        OrderTabActivity tabs = Screens.next(OrderTabActivity.class);
        // Waits until the all tab shows orders, so callers can index its rows at once.
        Screens.waitUntil("the order lists", () -> !statuses(tabs, 0).isEmpty());
        return tabs;
    }

    private static List<String> tabTitles(OrderTabActivity tabs) {
        android.support.design.widget.TabLayout layout = tabs.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < layout.getTabCount(); i++) {
            titles.add(layout.getTabAt(i).getText().toString());
        }
        return titles;
    }

    private static RecyclerView list(OrderTabActivity tabs, int tab) {
        // Assumes the fragment manager lists the tab pages in tab order, each page already created
        // with a view.
        Fragment page = tabs.getSupportFragmentManager().getFragments().get(tab);
        return page.getView().findViewById(R.id.recycle_view);
    }

    /** The orders loaded into a list (its adapter also holds the loading footer). */
    private static int orderCount(RecyclerView list) {
        // The adapter holds one loading footer after the orders: 15 orders give 16 items, so the
        // count here is 15.
        return list.getAdapter().getItemCount() - 1;
    }

    private static List<String> statuses(OrderTabActivity tabs, int tab) {
        return texts(list(tabs, tab), R.id.status_id);
    }

    private static JSONObject myService(String code) throws Exception {
        // Reads the services of the first account in the Backend state, keyed by service code.
        return Backend.state().getJSONArray("accounts").getJSONObject(0).getJSONObject("services").getJSONObject(code);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of one view in each shown row. */
    private static List<String> texts(ViewGroup rows, int id) {
        // Rows without a view of that id are skipped, so footers and other row kinds are not
        // counted.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView view = rows.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
