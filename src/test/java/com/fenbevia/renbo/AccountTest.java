package com.fenbevia.renbo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.SplashActivity;
import com.fenbevia.renbo.concrete.login.FindPswActivity;
import com.fenbevia.renbo.concrete.login.LoginActivity;
import com.fenbevia.renbo.concrete.main.MainActivity;
import com.fenbevia.renbo.concrete.mine.setting.ResetPswActivity;
import com.fenbevia.renbo.concrete.mine.setting.SettingsActivity;
import com.fenbevia.renbo.concrete.register.RegisterActivity;
import com.fenbevia.renbo.concrete.register.info.AddInfoActivity;
import com.fenbevia.renbo.concrete.register.info.FinishRegActivity;
import com.fenbevia.renbo.concrete.register.info.SendCredentialsActivity;
import com.fenbevia.renbo.preferences.AccountPreferences;
import com.fenbevia.renbo.preferences.AppPreferences;
import com.fenbevia.renbo.preferences.UserPreferences;
import com.fenbevia.renbo.testing.Backend;
import com.fenbevia.renbo.testing.Screens;
import com.fenbevia.renbo.testing.Session;
import com.fenbevia.yatemodule.util.EncryptTool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void loginChecksInputStoresSessionAndIsRememberedNextLaunch() throws Exception {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        type(login, R.id.phone, "1380000000");
        Screens.click(login, R.id.login);
        assertEquals("请输入正确的手机号码", Screens.latestToast());
        type(login, R.id.phone, Session.DOCTOR);
        type(login, R.id.pass_wd, "abc12");
        Screens.click(login, R.id.login);
        assertEquals("请输入6-20位字母或数字密码", Screens.latestToast());
        type(login, R.id.pass_wd, "abc999");
        Screens.click(login, R.id.login);
        Screens.waitUntil("the wrong password message", () -> "密码错误".equals(Screens.latestToast()));

        Session.loginDoctor();
        AccountPreferences account = AppManager.getInstance().getUserSession();
        assertEquals(find(Backend.state().getJSONArray("accounts"), Session.DOCTOR).optInt("uid"), new UserPreferences(AppManager.getInstance()).getUid());
        assertTrue(Backend.state().getJSONObject("sessions").has(account.getToken()));
        assertTrue(account.getImToken().startsWith("im-"));
        assertEquals("APPROVAL", account.getApplyStatus());
        assertEquals(Session.PASSWORD, EncryptTool.decrypt(account.getPassword()));

        login = Screens.open(LoginActivity.class, new Intent());
        assertEquals(Session.DOCTOR, text(login, R.id.phone));
        assertEquals(Session.PASSWORD, text(login, R.id.pass_wd));
        new AppPreferences(login).markFirstAccessDone();
        Screens.open(SplashActivity.class, new Intent());
        Screens.next(MainActivity.class);
    }

    @Test
    public void loginRoutesByApplyStatus() throws Exception {
        assertTrue(Session.login("13800000002", "abc123") instanceof AddInfoActivity);
        assertTrue(Session.login("13800000003", "abc123") instanceof SendCredentialsActivity);
        assertTrue(Session.login("13800000004", "abc123") instanceof FinishRegActivity);
        assertTrue(Session.login("13800000005", "abc123") instanceof FinishRegActivity);
        assertTrue(Session.login("13800000001", "abc123") instanceof MainActivity);
    }

    @Test
    public void signUpSendsCodeChecksFormAndRegisters() throws Exception {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        Screens.click(login, R.id.register);
        RegisterActivity register = Screens.next(RegisterActivity.class);
        String mobile = "13900000009";
        Screens.click(register, R.id.common_send);
        assertEquals("请输入手机号码", Screens.latestToast());
        type(register, R.id.phone, mobile);
        Screens.click(register, R.id.validate);
        Screens.waitUntil("the code sent", () -> "短信验证码已发出，请耐心等候".equals(Screens.latestToast()));
        assertEquals("60后重新获取", text(register, R.id.validate));
        assertFalse(register.findViewById(R.id.validate).isEnabled());

        Screens.click(register, R.id.common_send);
        assertEquals("请输入验证码", Screens.latestToast());
        type(register, R.id.validate_edt, "000000");
        Screens.click(register, R.id.common_send);
        assertEquals("请输入密码", Screens.latestToast());
        type(register, R.id.pass_wd, "pass1");
        type(register, R.id.pass_wd_confirm, "pass1");
        Screens.click(register, R.id.common_send);
        assertEquals("请输入6-20位字母或数字密码", Screens.latestToast());
        type(register, R.id.pass_wd, "pass123");
        type(register, R.id.pass_wd_confirm, "pass124");
        Screens.click(register, R.id.common_send);
        assertEquals("两次输入的密码不一致", Screens.latestToast());
        type(register, R.id.pass_wd_confirm, "pass123");
        Screens.click(register, R.id.common_send);
        Screens.waitUntil("the wrong code message", () -> "验证码错误".equals(Screens.latestToast()));

        type(register, R.id.validate_edt, Backend.smsCode(mobile));
        Screens.click(register, R.id.common_send);
        AddInfoActivity addInfo = Screens.next(AddInfoActivity.class);
        assertEquals("注册成功", Screens.latestToast());
        assertEquals(mobile, addInfo.getIntent().getStringExtra("name"));
        assertTrue(Backend.state().getJSONObject("sessions").has(AppManager.getInstance().getToken()));
        JSONObject account = find(Backend.state().getJSONArray("accounts"), mobile);
        assertEquals("pass123", account.optString("pw"));
        assertEquals("NEW", account.optString("status"));
    }

    @Test
    public void forgotPasswordSetsNewPassword() throws Exception {
        Session.loginDoctor(); // another doctor used this device before; the login screen follows the reset account
        String mobile = "13800000005";
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        Screens.click(login, R.id.find_psw_id);
        FindPswActivity find = Screens.next(FindPswActivity.class);
        type(find, R.id.phone, mobile);
        Screens.click(find, R.id.validate);
        Screens.waitUntil("the code sent", () -> Backend.smsCode(mobile).length() == 6);
        type(find, R.id.validate_edt, Backend.smsCode(mobile));
        type(find, R.id.pass_wd, "newpw88");
        type(find, R.id.pass_wd_confirm, "newpw88");
        Screens.click(find, R.id.common_send);
        login = Screens.next(LoginActivity.class);
        assertEquals("修改成功", Screens.latestToast());
        assertEquals(mobile, text(login, R.id.phone));

        login = Screens.open(LoginActivity.class, new Intent());
        assertEquals(mobile, text(login, R.id.phone));
        assertEquals("", text(login, R.id.pass_wd));
        type(login, R.id.pass_wd, Session.PASSWORD);
        Screens.click(login, R.id.login);
        Screens.waitUntil("the wrong password message", () -> "密码错误".equals(Screens.latestToast()));
        assertTrue(Session.login(mobile, "newpw88") instanceof FinishRegActivity);
    }

    @Test
    public void changePasswordFromSettingsUsesStoredPhone() throws Exception {
        SettingsActivity settings = settings();
        Screens.click(settings, R.id.modify_psw);
        ResetPswActivity reset = Screens.next(ResetPswActivity.class);
        assertEquals(Session.DOCTOR, text(reset, R.id.phone));
        Screens.click(reset, R.id.validate);
        Screens.waitUntil("the code sent", () -> "短信验证码已发出，请耐心等候".equals(Screens.latestToast()));
        type(reset, R.id.validate_edt, Backend.smsCode(Session.DOCTOR));
        type(reset, R.id.pass_wd, "change77");
        type(reset, R.id.pass_wd_confirm, "change77");
        Screens.click(reset, R.id.common_send);
        Screens.next(LoginActivity.class);
        assertEquals("change77", find(Backend.state().getJSONArray("accounts"), Session.DOCTOR).optString("pw"));
    }

    @Test
    public void logoutFromSettingsClearsSession() throws Exception {
        SettingsActivity settings = settings();
        String token = AppManager.getInstance().getToken();
        Screens.click(settings, R.id.logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认退出登录？", text(dialog.findViewById(android.R.id.message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.next(LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertEquals("", AppManager.getInstance().getUserSession().getToken());
        assertEquals("", new UserPreferences(settings).getToken());
        assertFalse(Backend.state().getJSONObject("sessions").has(token));

        // the next account on this device sees none of the previous doctor's cached profile
        AddInfoActivity addInfo = (AddInfoActivity) Session.login("13800000002", Session.PASSWORD);
        Screens.settle();
        View hospitalRow = addInfo.findViewById(R.id.common_hospital);
        assertEquals("", text(hospitalRow.findViewById(R.id.common_right)));
    }

    @Test
    public void imKickAndExpiredSessionLogOut() throws Exception {
        assertTrue(Session.loginDoctor() instanceof MainActivity);
        RongIM.getInstance().simulateStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        Screens.next(LoginActivity.class);
        assertEquals("您的帐号在别处登录，请重新登录", Screens.latestToast());
        assertEquals("", AppManager.getInstance().getUserSession().getToken());

        // what the kicked session left running ends before the next log-in
        Backend.reset();
        assertTrue(Session.loginDoctor() instanceof MainActivity);
        Backend.reset();
        Screens.open(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication()));
        Screens.next(LoginActivity.class);
        assertEquals("登录已失效，请重新登录", Screens.latestToast());
        assertEquals("", AppManager.getInstance().getUserSession().getToken());
    }

    @Test
    public void settingsOpensProtocolAndDialsService() throws Exception {
        SettingsActivity settings = settings();
        Screens.click(settings, R.id.user_protocol);
        BaseWebActivity page = Screens.next(BaseWebActivity.class);
        assertTrue(page.getIntent().getStringExtra("URL").endsWith("/h5/protocol/protocol.html"));
        Screens.click(settings, R.id.service_phone);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + settings.getString(R.string.mine_hint85), dial.getDataString());
    }

    /** Logs the doctor in and opens Settings from the Mine tab. */
    private static SettingsActivity settings() {
        MainActivity main = (MainActivity) Session.mineTab(R.id.common_setting);
        Screens.click(main, R.id.common_setting);
        return Screens.next(SettingsActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static JSONObject find(JSONArray accounts, String mobile) {
        for (int i = 0; i < accounts.length(); i++) {
            if (mobile.equals(accounts.optJSONObject(i).optString("mobile"))) {
                return accounts.optJSONObject(i);
            }
        }
        throw new AssertionError("no account " + mobile);
    }
}
