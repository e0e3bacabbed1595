package com.obnetor.lcok;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.treasure.Treasure;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.databinding.ActivityLoginBinding;
import com.obnetor.lcok.entity.AdministerUser;
import com.obnetor.lcok.helper.TagAliasOperatorHelper;
import com.obnetor.lcok.service.ApiService;
import com.obnetor.lcok.ui.activity.ApplyNewListActivity;
import com.obnetor.lcok.ui.activity.LoginActivity;
import com.obnetor.lcok.ui.activity.MainActivity;
import com.obnetor.lcok.ui.activity.OpenLockPermissionActivity;
import com.obnetor.lcok.ui.activity.OpenLockRecordActivity;
import com.obnetor.lcok.ui.activity.PersonalCenterActivity;
import com.obnetor.lcok.ui.activity.PrivacyRulesActivity;
import com.obnetor.lcok.ui.activity.UserRegisterRulesActivity;
import com.obnetor.lcok.utils.BaseActivity;
import com.obnetor.lcok.utils.DeviceUuidFactory;
import com.obnetor.lcok.utils.RetrofitClient;
import com.obnetor.lcok.utils.TimeUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;
import me.goldze.mvvmhabit.bus.ErrorExitEvent;
import me.goldze.mvvmhabit.utils.KLog;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by SMS code, the environment switch, rules pages, personal centre, logout and the push jobs. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String MOBILE = "13800000001";

    private final Application app = RuntimeEnvironment.getApplication();
    private int notificationId;

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppRun.startServer();
        // a new process: the screens of an earlier test no longer get events or broadcasts
        clear(EventBus.class, "defaultInstance");
        clear(LocalBroadcastManager.class, "mInstance");
    }

    @After
    public void tearDown() {
        AppRun.stopServer();
        RetrofitClient.baseUrl = RetrofitClient.produceUrl;
    }

    @Test
    public void logsInBySmsCode() {
        Activity login = loginScreen();
        assertEquals(MainActivity.class, logIn(login).getClass());
        assertTrue(login.isFinishing());
        assertEquals(MOBILE, SPCache.getString("USERPHONE", ""));
        assertEquals(1001, SPCache.getInt("USER_INFO_ID", 0));
        assertEquals(MOBILE, user().getMobile());
        assertTrue(user().getJwt().startsWith("jwt.1001."));
        assertTrue(user().getLoginState().startsWith("0&"));
    }

    @Test
    public void switchesTheServerEnvironment() {
        Activity login = AppRun.launch();
        String[][] choices = {{"0", RetrofitClient.developUrl}, {"1", RetrofitClient.testUrl},
                {"2", RetrofitClient.produceUrl}, {AppRun.apiUrl(), AppRun.apiUrl()}};
        for (String[] choice : choices) {
            type(login, R.id.et_url, choice[0]);
            login.findViewById(R.id.tv_sure_change).performClick();
            assertEquals(choice[1], RetrofitClient.baseUrl);
            assertEquals("您当前选择的环境： " + choice[1], ShadowToast.getTextOfLatestToast());
        }
        type(login, R.id.et_url, "pro.app.example/smartLock/");
        login.findViewById(R.id.tv_sure_change).performClick();
        assertEquals("您输入的地址有误!", ShadowToast.getTextOfLatestToast());
        assertEquals(AppRun.apiUrl(), RetrofitClient.baseUrl);
    }

    @Test
    public void rulesAndPrivacyPagesShowTheirTextAndCloseOnBack() {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_rules).performClick();
        Activity rules = AppRun.follow(login);
        assertEquals(UserRegisterRulesActivity.class, rules.getClass());
        assertTrue(AppRun.texts(rules).contains(rules.getString(R.string.rules_content)));
        rules.findViewById(R.id.iv_register_rules_back).performClick();
        assertTrue(rules.isFinishing());

        Activity centre = personalCentre(logIn(login));
        centre.findViewById(R.id.rl_privacy).performClick();
        Activity privacy = AppRun.follow(centre);
        assertEquals(PrivacyRulesActivity.class, privacy.getClass());
        assertTrue(AppRun.texts(privacy).contains(privacy.getString(R.string.privacy_content)));
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void personalCentreShowsThePhoneAndOpensItsEntries() {
        Activity centre = personalCentre(logIn(loginScreen()));
        assertTrue(AppRun.texts(centre).contains(MOBILE));
        int[] entries = {R.id.rl_open_lock_permission, R.id.rl_apply_permission, R.id.rl_open_lock_record, R.id.rl_privacy};
        Class<?>[] screens = {OpenLockPermissionActivity.class, ApplyNewListActivity.class,
                OpenLockRecordActivity.class, PrivacyRulesActivity.class};
        for (int i = 0; i < entries.length; i++) {
            centre.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logsOutFromThePersonalCentre() {
        Activity main = logIn(loginScreen());
        Activity centre = personalCentre(main);
        centre.findViewById(R.id.tv_exit_login).performClick();
        assertTrue(AppRun.await(() -> shadowOf(centre).peekNextStartedActivity() != null));

        assertEquals(LoginActivity.class, AppRun.follow(centre).getClass());
        assertTrue(main.isFinishing() && centre.isFinishing());
        assertLoggedOut();
    }

    @Test
    public void loggedOutWhenTheAccountLogsInElsewhere() {
        Activity main = logIn(loginScreen());
        Activity centre = personalCentre(main);
        pushSingleLogin(MOBILE, "another-device", System.currentTimeMillis() + 1000);
        Activity login = confirmExit(centre);
        assertTrue(main.isFinishing());
        assertLoggedOut();

        // the same logout when a request answers 9999: the account logged in on another device
        main = logIn(login);
        logInOnAnotherDevice();
        main.findViewById(R.id.iv_open).performClick();
        assertTrue(AppRun.await(() -> "您的账号已在其他设备登录".equals(ShadowToast.getTextOfLatestToast())));
        confirmExit(main);
        assertLoggedOut();
    }

    @Test
    public void pushAliasResultsReachTheHelperAndCustomMessagesTheMainScreen() {
        Activity main = logIn(loginScreen());
        assertEquals(MOBILE, app.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).getString("alias", null));
        assertNull(TagAliasOperatorHelper.getInstance().get(TagAliasOperatorHelper.sequence));

        assertEquals("message : hello\nextras : {\"room\":\"301\"}\n", pushMessage("hello", "{\"room\":\"301\"}").get(0).msg);
        // not in front: the message is not handed to the main screen
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertEquals(1, pushMessage("again", null).size());
    }

    @Test
    public void buttonsFollowTheInputsAndTheCodeCountsDown() {
        Activity login = loginScreen();
        TextView getCode = (TextView) login.findViewById(R.id.tv_getmsgcode);
        TextView loginButton = (TextView) login.findViewById(R.id.btn_login);
        EditText phone = (EditText) login.findViewById(R.id.et_phone);
        int white = login.getResources().getColor(R.color.white);

        login.findViewById(R.id.et_code).requestFocus();
        AppRun.idle(100);
        assertEquals(View.GONE, login.findViewById(R.id.iv_clean).getVisibility());
        phone.requestFocus();
        AppRun.idle(100);
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_clean).getVisibility());
        phone.setText("1380000");
        assertFalse(getCode.getCurrentTextColor() == white);
        getCode.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText(MOBILE);
        assertEquals(white, getCode.getCurrentTextColor());
        type(login, R.id.et_code, "123");
        assertFalse(loginButton.getCurrentTextColor() == white);
        type(login, R.id.et_code, "1234");
        assertEquals(white, loginButton.getCurrentTextColor());
        login.findViewById(R.id.iv_clean).performClick();
        AppRun.idle(100);
        assertEquals("", phone.getText().toString());
        assertFalse(getCode.getCurrentTextColor() == white);

        phone.setText(MOBILE);
        getCode.performClick();
        assertTrue(AppRun.await(() -> "58秒重新获取".equals(getCode.getText().toString())));
        assertFalse(getCode.isClickable());
        ((ActivityLoginBinding) DataBindingUtil.findBinding(phone)).getViewModel().clockNum = 1;
        assertTrue(AppRun.await(() -> "点击重新获取".equals(getCode.getText().toString())));
        assertTrue(getCode.isClickable());
    }

    @Test
    public void aWrongCodeShowsTheServerMessageAndCountsTheFailure() {
        Activity login = sendCode(loginScreen());
        type(login, R.id.et_code, "12");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请正确输入验证码", ShadowToast.getTextOfLatestToast());

        String wrong = BackendServer.lastCode(MOBILE).equals("1111") ? "2222" : "1111";
        type(login, R.id.et_code, wrong);
        for (int count = 1; count <= 2; count++) {
            login.findViewById(R.id.btn_login).performClick();
            String state = count + "&";
            assertTrue(AppRun.await(() -> user().getLoginState() != null && user().getLoginState().startsWith(state)));
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void singleLoginPushesForAnotherPhoneThisDeviceOrAnOldLoginAreDismissed() {
        Activity main = logIn(loginScreen());
        String thisDevice = new DeviceUuidFactory(app).getDeviceUuid().toString();
        pushSingleLogin("13800000002", "another-device", System.currentTimeMillis() + 1000);
        pushSingleLogin(MOBILE, thisDevice, System.currentTimeMillis() + 1000);
        pushSingleLogin(MOBILE, "another-device", System.currentTimeMillis() - 60000);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        assertNull(exitDialog());
        assertFalse(main.isFinishing());
        assertEquals(MOBILE, user().getMobile());
    }

    @Test
    public void aKickOutInTheBackgroundToastsAndOpensTheLoginScreenWhichIgnoresFurtherExits() {
        Activity main = logIn(loginScreen());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        pushSingleLogin(MOBILE, "another-device", System.currentTimeMillis() + 1000);
        assertEquals(BaseActivity.EXIT_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        Activity login = AppRun.follow(main);
        assertEquals(LoginActivity.class, login.getClass());

        EventBus.getDefault().post(new ErrorExitEvent());
        assertFalse(login.isFinishing());
        assertNull(exitDialog());
    }

    @Test
    public void aLogoutAnswering9998StillLogsOutAndSaysWhy() {
        Activity centre = personalCentre(logIn(loginScreen()));
        user().setJwt("expired");
        centre.findViewById(R.id.tv_exit_login).performClick();
        assertTrue(AppRun.await(() -> shadowOf(centre).peekNextStartedActivity() != null));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, AppRun.follow(centre).getClass());
        assertLoggedOut();
    }

    @Test
    public void aPasswordChangeAnswering9999LogsOutToo() {
        Activity centre = personalCentre(logIn(loginScreen()));
        centre.findViewById(R.id.rl_open_lock_permission).performClick();
        Activity permissions = AppRun.follow(centre);
        ListView list = (ListView) permissions.findViewById(R.id.lv_open_lock_permissions);
        assertTrue(AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        list.performItemClick(null, 2, 2);
        Activity modify = AppRun.follow(permissions);
        logInOnAnotherDevice();
        type(modify, R.id.cet_modify_interim_password_input, "135246");
        type(modify, R.id.cet_modify_interim_password_again, "135246");
        modify.findViewById(R.id.tv_modify_interim_password_reserve).performClick();
        assertTrue(AppRun.await(() -> user().getJwt() == null));
        assertLoggedOut();
    }

    // ---- helpers ----

    /** The login screen, pointed at the backend stand-in through its environment field. */
    private Activity loginScreen() {
        Activity login = AppRun.launch();
        type(login, R.id.et_url, AppRun.apiUrl());
        login.findViewById(R.id.tv_sure_change).performClick();
        return login;
    }

    /** Logs in with the SMS code and returns the main screen. */
    private Activity logIn(Activity login) {
        type(sendCode(login), R.id.et_code, BackendServer.lastCode(MOBILE));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRun.await(() -> shadowOf(login).peekNextStartedActivity() != null));
        return AppRun.follow(login);
    }

    /** Types the phone and gets an SMS code for it. */
    private static Activity sendCode(Activity login) {
        ShadowToast.reset();
        type(login, R.id.et_phone, MOBILE);
        login.findViewById(R.id.tv_getmsgcode).performClick();
        assertTrue(AppRun.await(() -> "验证码发送成功，请注意接收".equals(ShadowToast.getTextOfLatestToast())));
        return login;
    }

    private static Activity personalCentre(Activity main) {
        main.findViewById(R.id.tv_loginout).performClick();
        Activity centre = AppRun.follow(main);
        assertEquals(PersonalCenterActivity.class, centre.getClass());
        return centre;
    }

    /** Plays the push server: a SingleLogin notification for the phone, from the device, at the time. */
    private void pushSingleLogin(String phone, String uuid, long loginTime) {
        int id = ++notificationId;
        String message = phone + " 于 " + TimeUtil.format(new Date(loginTime)) + " 在其他设备登录";
        JPushInterface.deliverNotification(app, id, "下线通知", message,
                "{\"action\":\"SingleLogin\",\"uuid\":\"" + uuid + "\"}");
        AppRun.idle(200);
    }

    /** Plays the push server: a custom message; returns what the main screen logged of it (KLog on, as in a debug build). */
    private List<ShadowLog.LogItem> pushMessage(String message, String extras) {
        KLog.init(true);
        JPushInterface.deliverMessage(app, "通知", message, extras);
        AppRun.idle(200);
        KLog.init(false);
        return ShadowLog.getLogsForTag("===msg=====");
    }

    /** The same account logs in on another device, through the backend. */
    private static void logInOnAnotherDevice() {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        String msgId = api.SendMsgCodeRequest("{\"mobile\":\"" + MOBILE + "\"}").toBlocking().first().getData();
        api.LoginRequest("{\"mobile\":\"" + MOBILE + "\",\"msgId\":\"" + msgId + "\",\"verifyCode\":\""
                + BackendServer.lastCode(MOBILE) + "\",\"uuid\":\"another-device\"}").toBlocking().first();
    }

    /** The screen in front tells the user; confirming opens the login screen. */
    private static Activity confirmExit(Activity front) {
        AlertDialog dialog = exitDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        Activity login = AppRun.follow(front);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /** The exit alert, while it shows. */
    private static AlertDialog exitDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing()
                && BaseActivity.EXIT_MESSAGE.equals(String.valueOf(shadowOf(dialog).getMessage())) ? dialog : null;
    }

    private void assertLoggedOut() {
        assertEquals("", SPCache.getString("USERPHONE", ""));
        assertNull(user().getJwt());
        assertNull(user().getMobile());
        assertNull(app.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).getString("alias", null));
        assertNull(TagAliasOperatorHelper.getInstance().get(TagAliasOperatorHelper.sequence));
        assertTrue(JPushInterface.isPushStopped(app));
    }

    private AdministerUser user() {
        return Treasure.get(app, AdministerUser.class);
    }

    private static void clear(Class<?> type, String singleton) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(singleton);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
