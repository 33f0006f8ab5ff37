/*
 * Tests the login screens under Robolectric against the shared test Backend. Each test sets
 * replies for the request paths it uses, opens a screen, types into fields and clicks by view id.
 * It then checks the request bodies sent, the latest toast, the values stored in AppPreferences
 * and the next screen started. Backend.serve runs once for the class, firstStart runs before each
 * test and closeStarted after it. The newer login screen is reached through a tab of the main
 * screen, and the older one by an intent carrying an intent_login_key extra.
 */
package com.beldador.nothing.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.login.LoginWelcomeActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.userinfo.CreateUserInfoStep1Activity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.Md5Util;
import com.beldador.nothing.version2.login.login.LoginMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by SMS code and by password (the login screen and the older login/register screen), and their checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * User reply template whose one %d fills finishType. String.format(USER, 3) gives
     * "finishType":3, and the tests expect that to lead to MainActivity. With 1 they expect
     * CreateUserInfoStep1Activity. The "id" value u7 is what the tests later read back as
     * sp_userid.
     */
    private static final String USER = "{\"id\":\"u7\",\"accessToken\":\"tok7\",\"type\":1,\"finishType\":%d,"
            + "\"name\":\"Lin\",\"head\":{\"url\":\"http://img/7.png\"}}";

    /**
     * Replaced before every test by the Application that firstStart returns, and used as the
     * context for the intents built here.
     */
    private Application application;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @After
    public void closeScreens() {
        Backend.closeStarted();
    }

    @Before
    public void loggedOut() {
        application = Backend.firstStart();
    }

    /** The login screen as the main screen's "me" tab opens it for a user who is not logged in. */
    private LoginMainActivity openLogin() {
        MainActivity main = Backend.start(MainActivity.class, new Intent(application, MainActivity.class));
        ((TabHost) main.findViewById(R.id.tabhost_info)).setCurrentTab(4);
        // Tab index 4 is the fifth tab. Selecting it makes main start the login screen, and the
        // test then starts that screen from the intent main recorded for it.
        return Backend.start(LoginMainActivity.class, Backend.started(main, LoginMainActivity.class));
    }

    @Test
    public void smsCodeLoginSendsPhoneAndCodeAndOpensMain() {
        // The reply body is the JSON literal null, since this test only checks what was sent to
        // the code path.
        Backend.answer("nothing/common/getAuthCode.do", "null");
        Backend.answer("nothing/sms/login.do", String.format(USER, 3));
        LoginMainActivity login = openLogin();

        Backend.type(login, R.id.login_phone_num, "13800138000");
        Backend.click(login, R.id.login_obtain_auth_code);
        assertTrue(Backend.lastSent("nothing/common/getAuthCode.do").contains("\"phone\":\"13800138000\""));
        // After a code request the obtain button stays disabled, which the test checks at once.
        assertFalse(login.findViewById(R.id.login_obtain_auth_code).isEnabled());

        Backend.type(login, R.id.login_auth_code, "4321");
        Backend.click(login, R.id.btn_login);
        String body = Backend.lastSent("nothing/sms/login.do");
        assertTrue(body, body.contains("\"phone\":\"13800138000\"") && body.contains("\"authCode\":\"4321\""));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u7", AppPreferences.getInstance(login).getString("sp_userid"));
        // The next screen is MainActivity because the reply built at the top of this test has
        // finishType 3.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLoginSendsHashedPasswordAndAnUnfinishedProfileGoesToStep1() {
        Backend.answer("nothing/login.do", String.format(USER, 1));
        LoginMainActivity login = openLogin();

        // Switches the screen to password mode, and the same button's label changes so it can
        // switch back to SMS login.
        Backend.click(login, R.id.btn_password_login);
        assertEquals("短信登录", ((TextView) login.findViewById(R.id.btn_password_login)).getText().toString());
        Backend.type(login, R.id.login_phone_num, "13800138000");
        Backend.type(login, R.id.login_password, "secret1");
        Backend.click(login, R.id.btn_login);

        String body = Backend.lastSent("nothing/login.do");
        // In password mode the phone goes in a userNo field, and the password is sent as the
        // upper-case MD5 hex of the typed text, never as plain text.
        assertTrue(body, body.contains("\"userNo\":\"13800138000\"")
                && body.contains("\"password\":\"" + Md5Util.md5Hex("secret1").toUpperCase() + "\""));
        assertEquals(CreateUserInfoStep1Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // An unfinished profile (finishType 1) opens the step 1 profile screen and sets
        // RESULT_CODE_REGISTER as the login screen's result.
        assertEquals(LoginMainActivity.RESULT_CODE_REGISTER, shadowOf(login).getResultCode());
    }

    @Test
    public void loginInputChecksAndTheServersRefusalShowTheirMessages() {
        // answerRaw gives the full STATUS/MESSAGE envelope, so the screen sees a refusal and shows
        // MESSAGE as its toast at the end.
        Backend.answerRaw("nothing/login.do", "{\"STATUS\":\"user.password.error\",\"MESSAGE\":\"密码错误\"}");
        LoginMainActivity login = openLogin();

        // With no phone typed the code request is refused locally, and a five digit number is
        // refused as malformed.
        Backend.click(login, R.id.login_obtain_auth_code);
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        Backend.type(login, R.id.login_phone_num, "12345");
        Backend.click(login, R.id.login_obtain_auth_code);
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());

        Backend.click(login, R.id.btn_password_login);
        Backend.type(login, R.id.login_phone_num, "13800138000");
        Backend.type(login, R.id.login_password, "12345");
        // A five character password fails the local length check, so only the six character
        // attempt reaches the refusing server.
        Backend.click(login, R.id.btn_login);
        assertEquals("密码长度不少于六位!", ShadowToast.getTextOfLatestToast());
        Backend.type(login, R.id.login_password, "123456");
        Backend.click(login, R.id.btn_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the loading dialog is no longer showing, and no user id has been
        // stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", AppPreferences.getInstance(login).getString("sp_userid"));
    }

    @Test
    public void thirdPartyLoginReportsThatThePlatformIsMissing() {
        LoginMainActivity login = openLogin();
        // No third party app is installed in the test environment, so each button only shows its
        // toast and no login request goes out.
        Backend.click(login, R.id.login_weixin);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        Backend.click(login, R.id.login_qq);
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        Backend.click(login, R.id.login_weibo);
        assertEquals("请先安装新浪", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.sent("nothing/login.do").isEmpty());
    }

    @Test
    public void welcomeScreenLogsInThroughTheOlderLoginScreenAndGoesToMain() {
        Backend.answer("nothing/login.do", String.format(USER, 3));
        LoginWelcomeActivity welcome = Backend.start(LoginWelcomeActivity.class, new Intent(application, LoginWelcomeActivity.class));
        Backend.click(welcome, R.id.activity_login_welcome_login);
        Intent loginIntent = shadowOf(welcome).getNextStartedActivity();
        // The welcome screen asks for mode 0, the login part. Mode 1 opens the register part, as
        // the last test shows.
        assertEquals(0, loginIntent.getIntExtra("intent_login_key", -1));

        com.beldador.nothing.activity.login.LoginMainActivity login =
                Backend.start(com.beldador.nothing.activity.login.LoginMainActivity.class, loginIntent);
        Backend.type(login, R.id.activity_login_main_login_user, "13800138000");
        Backend.type(login, R.id.activity_login_main_login_password, "secret1");
        Backend.click(login, R.id.activity_login_main_login);
        assertTrue(Backend.lastSent("nothing/login.do").contains("\"userNo\":\"13800138000\""));
        assertEquals("13800138000", AppPreferences.getInstance(login).getString("sp_user_phone_num"));
        // On success the older screen stores the phone, sets RESULT_OK and finishes. The welcome
        // screen only moves on to MainActivity once that result is fed back to it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());

        shadowOf(welcome).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderScreenRegistersWithTheCodeAndChecksItsInput() {
        Backend.answer("nothing/common/getAuthCode.do", "null");
        // This reply has no name or head. finishType 1 sends the new user to the step 1 profile
        // screen.
        Backend.answer("nothing/register.do", "{\"id\":\"u8\",\"accessToken\":\"tok8\",\"finishType\":1,\"type\":1}");
        Intent intent = new Intent(application, com.beldador.nothing.activity.login.LoginMainActivity.class)
                .putExtra("intent_login_key", 1);
        com.beldador.nothing.activity.login.LoginMainActivity register =
                Backend.start(com.beldador.nothing.activity.login.LoginMainActivity.class, intent);
        assertTrue(register.findViewById(R.id.activity_login_main_register_part).isShown());

        Backend.click(register, R.id.activity_login_main_get_validate);
        // With the phone field empty, the code request is refused with this message.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Backend.type(register, R.id.activity_login_main_register_phonenum, "13900139000");
        Backend.click(register, R.id.activity_login_main_get_validate);
        assertTrue(Backend.lastSent("nothing/common/getAuthCode.do").contains("13900139000"));
        // After a code request the countdown timer view is shown.
        assertTrue(register.findViewById(R.id.activity_login_validate_timer).isShown());

        Backend.type(register, R.id.activity_login_main_register_validate, "5678");
        // A three character password is rejected locally, and the register request only goes out
        // with the longer one.
        Backend.type(register, R.id.activity_login_main_register_password, "123");
        Backend.click(register, R.id.activity_login_main_register_bt);
        assertEquals("密码长度错误", ShadowToast.getTextOfLatestToast());
        Backend.type(register, R.id.activity_login_main_register_password, "secret1");
        Backend.click(register, R.id.activity_login_main_register_bt);
        assertTrue(Backend.lastSent("nothing/register.do").contains("\"authCode\":\"5678\""));
        assertEquals("u8", AppPreferences.getInstance(register).getString("sp_userid"));
        assertEquals(CreateUserInfoStep1Activity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }
}
