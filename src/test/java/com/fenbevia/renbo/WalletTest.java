/*
 * Drives the balance, bill, withdrawal and bank-card screens under Robolectric against Backend.
 * Each test resets Backend and starts from the mine tab. Some tests first change the doctor
 * account, which is index 0 of the accounts, through doctor() and patchDoctor. They then tap
 * through the screens and check both the rendered views and the account read back from
 * Backend.state(). Money in the account is stored in cents: 50000 shows as ¥ 500.00. When one
 * activity finishes with a result, the test hands that result to its caller with receiveResult.
 */
package com.fenbevia.renbo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.renbo.concrete.base.bean.BankCardParcel;
import com.fenbevia.renbo.concrete.mine.balance.BalanceMainActivity;
import com.fenbevia.renbo.concrete.mine.balance.BindBankActivity;
import com.fenbevia.renbo.concrete.mine.balance.BindBankNextActivity;
import com.fenbevia.renbo.concrete.mine.balance.BindCardVerifyActivity;
import com.fenbevia.renbo.concrete.mine.balance.BindIdActivity;
import com.fenbevia.renbo.concrete.mine.balance.WithDrawDetailActivity;
import com.fenbevia.renbo.concrete.mine.balance.WithDrawDoneActivity;
import com.fenbevia.renbo.concrete.mine.balance.WithdrawActivity;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: balance and bill, withdrawal and its status, bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private Activity main;

    @Before
    public void setUp() {
        Backend.reset();
        // Session returns the main activity with the mine tab shown and the balance entry ready to
        // tap.
        main = Session.mineTab(R.id.common_balance);
    }

    @Test
    public void balanceShowsYuanAndPagedBillAndAWithdrawalRowOpensItsStatus() throws Exception {
        JSONObject doctor = doctor();
        JSONArray bills = doctor.getJSONArray("bills");
        // Sixteen extra bill entries make the bill long enough to need a second page.
        for (int i = 0; i < 16; i++) {
            bills.put(new JSONObject().put("oper", "积分兑换 +¥1.00").put("time", 1704067200000L).put("type", "SCORE_EXCHANGE"));
        }
        // JSONArray.put with an index replaces the entry at 0 rather than inserting, so the
        // withdrawal row comes first. Its wdOrderNo links it to the withdrawal added next.
        bills.put(0, new JSONObject().put("oper", "提现 -¥20.00").put("time", 1704196800000L).put("wdOrderNo", "WD1").put("type", "DOCTOR_WITHDRAW"));
        doctor.put("withdrawals", new JSONArray().put(new JSONObject().put("orderNo", "WD1").put("status", "REJECT")
                .put("bank", "招商银行").put("account", "6225880000000001").put("amount", "20.00")));
        patchDoctor(doctor);

        BalanceMainActivity balance = openBalance();
        RecyclerView bill = balance.findViewById(R.id.recycle_view);
        // Waiting for the withdrawal to be at index 0 ensures that row 0 is the one tapped below.
        Screens.waitUntil("the bill", () -> reasons(bill).indexOf("提现 -¥20.00") == 0);
        assertEquals("2024-01-02", ((TextView) bill.getChildAt(0).findViewById(R.id.time_id)).getText().toString());
        bill.getChildAt(0).performClick();
        WithDrawDetailActivity detail = Screens.next(WithDrawDetailActivity.class);
        // The REJECT status is shown as the rejected label, along with the bank, account and
        // amount from the matching withdrawal.
        Screens.waitUntil("the status", () -> text(detail, R.id.status_id).equals("已拒绝"));
        assertEquals("如有疑问，可咨询客服020-00000000", text(detail, R.id.common_hint));
        assertEquals("招商银行", text(detail, R.id.common_bank));
        assertEquals("6225880000000001", text(detail, R.id.common_bank_card));
        assertEquals("20.00", text(detail, R.id.count));

        // The adapter holds one row more than the bills, hence the minus one. The first page has
        // 15 bills, and scrolling to its end loads the rest, giving 17.
        assertEquals(15, bill.getAdapter().getItemCount() - 1);
        bill.scrollToPosition(15);
        Screens.waitUntil("the second page", () -> bill.getAdapter().getItemCount() - 1 == 17);
    }

    @Test
    public void withdrawToAChosenCardMovesTheMoney() throws Exception {
        JSONObject doctor = doctor();
        doctor.put("cards", new JSONArray().put(card(7001, "中国工商银行", "6222020000000001", "0.1%"))
                .put(card(7002, "招商银行", "6225880000000002", "0.2%")));
        patchDoctor(doctor);
        BalanceMainActivity balance = openBalance();
        Screens.click(balance, R.id.common_withdraw);
        WithdrawActivity withdraw = Screens.next(WithdrawActivity.class);
        // The first card is selected by default, and the hint shows that card's bank and fee rate.
        Screens.waitUntil("the first card", () -> text(withdraw, R.id.common_bank_card).equals("中国工商银行(6222020000000001)"));
        assertEquals("提现到中国工商银行，手续费率0.1%", text(withdraw, R.id.common_hint));
        // Choosing a card before the later list arrives would be undone when the first card is
        // selected again.
        settle();

        Screens.click(withdraw, R.id.common_bank_card);
        // The chooser is taken as the only fragment on the withdraw screen.
        DialogFragment chooser = (DialogFragment) withdraw.getSupportFragmentManager().getFragments().get(0);
        ViewGroup rows = chooser.getView().findViewById(R.id.container_id);
        Screens.waitUntil("the cards", () -> rows.getChildCount() == 2);
        assertEquals("招商银行(6225880000000002)", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("提现到招商银行，手续费率0.2%", text(withdraw, R.id.common_hint));

        ((TextView) withdraw.findViewById(R.id.common_edit_text_view)).setText("100");
        Screens.click(withdraw, R.id.common_withdraw);
        WithDrawDoneActivity done = Screens.next(WithDrawDoneActivity.class);
        assertEquals("招商银行(6225880000000002)", text(done, R.id.common_bank_card));
        assertEquals("¥100.00", text(done, R.id.count));
        assertTrue(withdraw.isFinishing());
        JSONObject saved = doctor().getJSONArray("withdrawals").getJSONObject(0);
        assertEquals(7002, saved.getInt("cardId"));
        // 50000 − 100 yuan × 100 = 40000 cents.
        assertEquals(40000, doctor().getInt("balance"));

        // The balance screen reloads on resume, and Robolectric does not resume it by itself here,
        // so onResume is called directly.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(balance);
        Screens.waitUntil("the new balance", () -> text(balance, R.id.common_bonus).equals("¥ 400.00"));
        Screens.waitUntil("the bill", () -> reasons(balance.findViewById(R.id.recycle_view)).indexOf("提现 -¥100.00") == 0);
    }

    @Test
    public void withdrawalNeedsACardAndTheMinimum() throws Exception {
        BalanceMainActivity balance = openBalance();
        Screens.click(balance, R.id.common_withdraw);
        // With no card bound, the withdraw button leads to card verification instead of the
        // withdraw form.
        Screens.next(BindCardVerifyActivity.class);

        // The form is opened directly with no card, so the first check is the card choice.
        WithdrawActivity noCard = Screens.open(WithdrawActivity.class, WithdrawActivity.newIntent(main, 1000));
        Screens.click(noCard, R.id.common_withdraw);
        assertEquals("请选择银行卡", Screens.latestToast());

        JSONObject doctor = doctor();
        doctor.put("cards", new JSONArray().put(card(7001, "中国工商银行", "6222020000000001", "0.1%")));
        patchDoctor(doctor);
        WithdrawActivity withdraw = Screens.open(WithdrawActivity.class, WithdrawActivity.newIntent(main, 1000));
        Screens.waitUntil("the card", () -> !text(withdraw, R.id.common_bank_card).isEmpty());
        ((TextView) withdraw.findViewById(R.id.common_edit_text_view)).setText("9");
        Screens.click(withdraw, R.id.common_withdraw);
        // 9 is below the minimum of 10.00.
        assertEquals("提额最低10.00元", Screens.latestToast());
        ((TextView) withdraw.findViewById(R.id.common_edit_text_view)).setText("10.5");
        Screens.click(withdraw, R.id.common_withdraw);
        // These are read straight after the click without waiting for Backend.
        assertEquals(0, doctor().getJSONArray("withdrawals").length());
        assertEquals(50000, doctor().getInt("balance"));
    }

    @Test
    public void bindACardWithSmsCodeThenWithdrawToIt() throws Exception {
        BalanceMainActivity balance = openBalance();
        Screens.click(balance, R.id.common_withdraw);
        BindCardVerifyActivity verify = Screens.next(BindCardVerifyActivity.class);
        ((TextView) verify.findViewById(R.id.phone)).setText("13800000001");
        Screens.click(verify, R.id.validate);
        Screens.waitUntil("the code sent", () -> "发送成功，请注意查收".equals(Screens.latestToast()));
        // Sending the code starts a 30-second countdown on the button and disables it.
        assertEquals("重新获取(30 秒)", text(verify, R.id.validate));
        assertFalse(verify.findViewById(R.id.validate).isEnabled());
        // Advancing the main looper's clock by 31 s runs the countdown to its end without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", text(verify, R.id.validate));
        assertTrue(verify.findViewById(R.id.validate).isEnabled());
        ((TextView) verify.findViewById(R.id.validate_edt)).setText(Backend.smsCode("13800000001"));
        Screens.click(verify, R.id.user_protocol);
        Screens.click(verify, R.id.next);

        BindBankNextActivity next = Screens.next(BindBankNextActivity.class);
        // The holder's name is filled in on this screen without the test typing it.
        assertEquals("王医生", text(next, R.id.name));
        pickBank(next, 2);
        assertEquals("招商银行", text(next, R.id.common_bank));
        ((TextView) next.findViewById(R.id.common_id_card)).setText("110101198001011234");
        ((TextView) next.findViewById(R.id.common_bank_card)).setText("6225880000000009");
        Screens.click(next, R.id.common_done);
        Screens.waitUntil("the card bound", () -> next.isFinishing());
        JSONObject card = doctor().getJSONArray("cards").getJSONObject(0);
        assertEquals("招商银行", card.getString("bankName"));
        assertEquals("13800000001", card.getString("mobile"));

        // The results are passed back by hand along the chain. Bind finishes, then verify
        // finishes, then the balance screen opens the withdraw form with the new card.
        shadowOf(verify).receiveResult(next.getIntent(), shadowOf(next).getResultCode(), null);
        assertTrue(verify.isFinishing());
        shadowOf(balance).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), null);
        WithdrawActivity withdraw = Screens.next(WithdrawActivity.class);
        Screens.waitUntil("the new card", () -> text(withdraw, R.id.common_bank_card).equals("招商银行(6225880000000009)"));
        assertEquals("提现到招商银行，手续费率0.2%", text(withdraw, R.id.common_hint));
    }

    @Test
    public void bindingChecksPhoneCodeAgreementThenNameBankIdAndCardInOrder() throws Exception {
        BindCardVerifyActivity verify = Screens.open(BindCardVerifyActivity.class, new Intent(main, BindCardVerifyActivity.class));
        // Each click fixes one field, so each message appears only once every field checked before
        // it is valid.
        Screens.click(verify, R.id.next);
        assertEquals("请输入手机号码", Screens.latestToast());
        ((TextView) verify.findViewById(R.id.phone)).setText("13800000001");
        Screens.click(verify, R.id.next);
        assertEquals("请输入验证码", Screens.latestToast());
        ((TextView) verify.findViewById(R.id.validate_edt)).setText("123456");
        Screens.click(verify, R.id.next);
        assertEquals("同意用户协议才可以进行下一步", Screens.latestToast());

        BindBankNextActivity next = Screens.open(BindBankNextActivity.class, new Intent(main, BindBankNextActivity.class));
        // Opened without card data, the form finishes at once.
        assertTrue(next.isFinishing());
        next = Screens.open(BindBankNextActivity.class, BindBankNextActivity.newIntent(main,
                new BankCardParcel("13800000001", "123456")));
        ((TextView) next.findViewById(R.id.name)).setText("");
        Screens.click(next, R.id.common_done);
        assertEquals("请输入持卡人姓名", Screens.latestToast());
        ((TextView) next.findViewById(R.id.name)).setText("王医生");
        Screens.click(next, R.id.common_done);
        assertEquals("请选择开户银行", Screens.latestToast());
        pickBank(next, 0);
        Screens.click(next, R.id.common_done);
        assertEquals("请输入身份证号", Screens.latestToast());
        ((TextView) next.findViewById(R.id.common_id_card)).setText("110101198001011234");
        Screens.click(next, R.id.common_done);
        assertEquals("请输入银行卡号", Screens.latestToast());
        // Every attempt was refused, so no card reaches Backend.
        assertEquals(0, doctor().getJSONArray("cards").length());
    }

    @Test
    public void deprecatedIdAndBankFormsCheckTheirFields() throws Exception {
        BindIdActivity id = Screens.open(BindIdActivity.class, new Intent(main, BindIdActivity.class));
        Screens.click(id, R.id.bind);
        assertEquals("请输入姓名", Screens.latestToast());
        ((TextView) id.findViewById(R.id.name)).setText("王医生");
        Screens.click(id, R.id.bind);
        assertEquals("请输入身份证号", Screens.latestToast());
        ((TextView) id.findViewById(R.id.id_edt)).setText("110101198001011234");
        Screens.click(id, R.id.bind);
        // The ID form sends the number to Backend, where it is stored under idCard.
        Screens.waitUntil("the ID stored", () -> doctor().has("idCard"));
        assertEquals("110101198001011234", doctor().getJSONObject("idCard").getString("cardNumber"));

        BindBankActivity bank = Screens.open(BindBankActivity.class, new Intent(main, BindBankActivity.class));
        Screens.click(bank, R.id.next);
        assertEquals("请输入姓名", Screens.latestToast());
        ((TextView) bank.findViewById(R.id.name)).setText("王医生");
        ((TextView) bank.findViewById(R.id.id_edt)).setText("110101198001011234");
        Screens.click(bank, R.id.next);
        assertEquals("请输入银行卡号", Screens.latestToast());
        // A refused bank form starts no activity. getNextStartedActivity also removes the entry it
        // returns.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the bank picker and taps a bank (the list holds three banks and its footer). */
    private static void pickBank(BindBankNextActivity next, int row) {
        Screens.click(next, R.id.common_bank);
        // The bank picker is taken as the first fragment on the form.
        DialogFragment banks = (DialogFragment) next.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = banks.getView().findViewById(R.id.recycle_view);
        Screens.waitUntil("the banks", () -> rows.getChildCount() == 4);
        rows.getChildAt(row).performClick();
        Screens.idle();
    }

    /** Lets a cached list and then the fresh one both arrive (each preselects the first card again). */
    private static void settle() {
        // The check uses wall-clock time, so the wait passes only after 500 ms.
        long end = System.currentTimeMillis() + 500;
        Screens.waitUntil("the fresh list", () -> System.currentTimeMillis() > end);
    }

    private BalanceMainActivity openBalance() {
        Screens.click(main, R.id.common_balance);
        BalanceMainActivity balance = Screens.next(BalanceMainActivity.class);
        // Both conditions are needed: the seeded ¥ 500.00 balance and at least one bill row, so
        // callers can read the bill at once.
        Screens.waitUntil("the balance and bill", () -> text(balance, R.id.common_bonus).equals("¥ 500.00")
                && !reasons(balance.findViewById(R.id.recycle_view)).isEmpty());
        return balance;
    }

    private static JSONObject card(int id, String bank, String number, String rate) throws Exception {
        return new JSONObject().put("id", id).put("bankName", bank).put("cardNo", number).put("feeRate", rate);
    }

    private static JSONObject doctor() throws Exception {
        return Backend.state().getJSONArray("accounts").getJSONObject(0);
    }

    /** Puts the changed doctor account back into the stand-in (the other accounts stay as they are). */
    private static void patchDoctor(JSONObject doctor) throws Exception {
        JSONArray accounts = Backend.state().getJSONArray("accounts");
        // Index 0 is overwritten with the edited copy, and the whole accounts array is sent, so
        // the other accounts go back unchanged.
        accounts.put(0, doctor);
        Backend.patch(new JSONObject().put("accounts", accounts).toString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> reasons(RecyclerView bill) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < bill.getChildCount(); i++) {
            // Rows without a reason view are skipped, and only attached children are seen, so the
            // result covers the visible bill rows in order.
            TextView view = bill.getChildAt(i).findViewById(R.id.common_reason);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
