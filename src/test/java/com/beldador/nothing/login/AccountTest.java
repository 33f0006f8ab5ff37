/*
 * Robolectric tests walk the account screens (password reset and change, feedback, binding and
 * verifying a phone, and the authorisation login) against Backend's scripted server answers. Each
 * test logs in user "u7" named "Lin" through AppPreferences. It then scripts endpoints, either
 * with answer for a successful payload or with answerRaw for a whole envelope whose STATUS and
 * MESSAGE describe a failure. Next it types and clicks, and checks the request body recorded by
 * lastSent, the latest toast, and whether the screen finishes. next() moves from screen to screen
 * by checking the started class and launching that same intent. After each test the RxJava
 * scheduler hooks are reset and started screens are closed.
 */
package com.beldador.nothing.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.login.EditPasswordActivity;
import com.beldador.nothing.activity.login.FeedBackActivity;
import com.beldador.nothing.activity.login.GetPasswordBackActivity;
import com.beldador.nothing.activity.setting.SettingActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.Md5Util;
import com.beldador.nothing.version2.login.account.bind.BindPhoneActivity;
import com.beldador.nothing.version2.login.account.bind.VerifyOldPhoneActivity;
import com.beldador.nothing.version2.login.account.setting.AccountSettingActivity;
import com.beldador.nothing.version2.login.auth.AuthLoginActivity;
import com.beldador.nothing.version2.login.auth.AuthLoginReceiver;
import com.beldador.nothing.version2.login.login.LoginMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password recovery and change, feedback, phone binding and the authorisation login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set fresh before each test; it is the context the receiver and the started screens use.
     */
    private Application application;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /**
     * Stores only a user id and a name, with no phone number; the verify test below relies on that
     * absence.
     */
    @Before
    public void loggedIn() {
        application = Backend.firstStart();
        AppPreferences.getInstance(application).putString("sp_userid", "u7");
        AppPreferences.getInstance(application).putString("sp_username", "Lin");
    }

    /**
     * Undoes any TestScheduler hooks a test installed, even when the test stopped before its own
     * reset call.
     */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @After
    public void closeScreens() {
        Backend.closeStarted();
    }

    /**
     * Launching the very intent that was started means its extras reach the new screen, as they
     * would in the app.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Backend.start(expected, intent);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        Backend.answer("nothing/common/getAuthCode.do", "null");
        // The first submit gets a STATUS of "sms.error"; the toast shown is a fixed wrong-code
        // text, not the MESSAGE "x".
        Backend.answerRaw("nothing/user/common/forgetPwd.do", "{\"STATUS\":\"sms.error\",\"MESSAGE\":\"x\"}");
        LoginMainActivity login = Backend.start(LoginMainActivity.class, new Intent(application, LoginMainActivity.class));
        login.findViewById(R.id.login_forget_password).performClick();
        GetPasswordBackActivity reset = next(login, GetPasswordBackActivity.class);

        Backend.type(reset, R.id.activity_login_get_password_back_phone, "13800138000");
        Backend.click(reset, R.id.activity_login_password_back_validate);
        // Requesting a code for a reset sends type 2 and shows the countdown timer.
        assertTrue(Backend.lastSent("nothing/common/getAuthCode.do").contains("\"type\":2"));
        assertTrue(reset.findViewById(R.id.activity_login_password_back_timer).isShown());

        Backend.type(reset, R.id.activity_login_get_password_back_validate, "1111");
        // A five-character password is rejected on the screen before any request is sent.
        Backend.type(reset, R.id.activity_login_get_password_back_password, "12345");
        Backend.click(reset, R.id.activity_login_get_password_back_sure);
        assertEquals("密码长度大于六位", ShadowToast.getTextOfLatestToast());
        Backend.type(reset, R.id.activity_login_get_password_back_password, "newpass1");
        Backend.click(reset, R.id.activity_login_get_password_back_sure);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The test relies on a later answer for the same path replacing the earlier failure.
        Backend.answer("nothing/user/common/forgetPwd.do", "null");
        Backend.click(reset, R.id.activity_login_get_password_back_sure);
        String body = Backend.lastSent("nothing/user/common/forgetPwd.do");
        // The body carries the code and the uppercase hex MD5 of the new password.
        assertTrue(body, body.contains("\"authCode\":\"1111\"") && body.contains(Md5Util.md5Hex("newpass1").toUpperCase()));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void accountSettingsChangeThePassword() {
        // With STATUS "0", the screen shows the server's MESSAGE as its toast, as the assertion
        // after the third submit shows.
        Backend.answerRaw("nothing/user/updPwd.do", "{\"STATUS\":\"0\",\"MESSAGE\":\"原密码错误\"}");
        SettingActivity settings = Backend.start(SettingActivity.class, new Intent(application, SettingActivity.class));
        settings.findViewById(R.id.activity_setting_set_account).performClick();
        AccountSettingActivity account = next(settings, AccountSettingActivity.class);
        // With no stored phone, the row shows the "unbound" label; clickText later finds that row
        // by its text.
        assertTrue(Backend.texts(account).contains("未绑定"));
        assertTrue(Backend.texts(account).contains("修改密码"));

        Backend.clickText(account.getWindow().getDecorView(), "修改密码");
        EditPasswordActivity edit = next(account, EditPasswordActivity.class);
        Backend.type(edit, R.id.activity_edit_password_old_password, "oldpass1");
        Backend.type(edit, R.id.activity_edit_password_new_password, "newpass1");
        // The repeat mismatch is checked before the length, so here the mismatch toast appears.
        // Then "new" and "new" match but are too short.
        Backend.type(edit, R.id.activity_edit_password_new_password_repeat, "newpass2");
        Backend.click(edit, R.id.activity_edit_password_finish);
        assertEquals("新密码和确认密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        Backend.type(edit, R.id.activity_edit_password_new_password, "new");
        Backend.type(edit, R.id.activity_edit_password_new_password_repeat, "new");
        Backend.click(edit, R.id.activity_edit_password_finish);
        assertEquals("密码必须大于6位", ShadowToast.getTextOfLatestToast());

        Backend.type(edit, R.id.activity_edit_password_new_password, "newpass1");
        Backend.type(edit, R.id.activity_edit_password_new_password_repeat, "newpass1");
        Backend.click(edit, R.id.activity_edit_password_finish);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        Backend.answer("nothing/user/updPwd.do", "null");
        Backend.click(edit, R.id.activity_edit_password_finish);
        String body = Backend.lastSent("nothing/user/updPwd.do");
        // Both the old and the new passwords are sent as uppercase MD5 hex.
        assertTrue(body, body.contains(Md5Util.md5Hex("oldpass1").toUpperCase()) && body.contains(Md5Util.md5Hex("newpass1").toUpperCase()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void feedbackIsSentFromTheSettings() {
        Backend.answer("nothing/suggest/isVal.do", "{\"isVal\":true}");
        Backend.answer("nothing/suggest/addSuggest.do", "null");
        SettingActivity settings = Backend.start(SettingActivity.class, new Intent(application, SettingActivity.class));
        Backend.click(settings, R.id.activity_setting_suggestion);
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);
        assertTrue(Backend.texts(feedback).contains("意见反馈"));

        Backend.type(feedback, R.id.activity_feedback_edittext, "更多尺码");
        Backend.clickText(feedback.getWindow().getDecorView(), "发送");
        assertTrue(Backend.lastSent("nothing/suggest/addSuggest.do").contains("更多尺码"));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void refusedFeedbackStaysOnTheScreenToBeSentAgain() {
        // The refusal envelope's MESSAGE becomes the toast, and the screen does not finish.
        Backend.answerRaw("nothing/suggest/addSuggest.do", "{\"STATUS\":\"0\",\"MESSAGE\":\"请稍后再试\"}");
        FeedBackActivity feedback = Backend.start(FeedBackActivity.class, new Intent(application, FeedBackActivity.class));
        Backend.type(feedback, R.id.activity_feedback_edittext, "更多尺码");
        Backend.clickText(feedback.getWindow().getDecorView(), "发送");
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aPhoneIsBoundFromTheAccountSettings() {
        Backend.answer("nothing/common/getAuthCode.do", "null");
        // The bind answer is the bound number as a JSON string; the screen saves it under
        // sp_user_phone_num.
        Backend.answer("nothing/user/v25/phone/bind.do", "\"13700137000\"");
        AccountSettingActivity account = Backend.start(AccountSettingActivity.class, new Intent(application, AccountSettingActivity.class));
        Backend.clickText(account.getWindow().getDecorView(), "未绑定");
        BindPhoneActivity bind = next(account, BindPhoneActivity.class);

        // The checks run in order: empty phone, then a bad format (seven digits here), then an
        // empty code, all before any request.
        Backend.click(bind, R.id.btn_submit);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        Backend.type(bind, R.id.activity_bind_tele_et_phone, "1370013");
        Backend.click(bind, R.id.btn_submit);
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        Backend.type(bind, R.id.activity_bind_tele_et_phone, "13700137000");
        Backend.click(bind, R.id.btn_submit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        Backend.click(bind, R.id.btn_check_auto_code);
        // Binding requests its code with type 5, and the code button stays disabled after the
        // request.
        assertTrue(Backend.lastSent("nothing/common/getAuthCode.do").contains("\"type\":5"));
        assertFalse(bind.findViewById(R.id.btn_check_auto_code).isEnabled());
        Backend.type(bind, R.id.activity_bind_tele_et_auth_code, "2468");
        Backend.click(bind, R.id.btn_submit);
        assertTrue(Backend.lastSent("nothing/user/v25/phone/bind.do").contains("\"authCode\":\"2468\""));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700137000", AppPreferences.getInstance(bind).getString("sp_user_phone_num"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void aBoundPhoneIsVerifiedBeforeANewOneIsBound() {
        // With a stored number, account settings show it in place of the unbound label, and
        // clicking it opens the verify screen.
        AppPreferences.getInstance(application).putString("sp_user_phone_num", "13600136000");
        Backend.answer("nothing/v25/getAuthCodeByType.do", "null");
        Backend.answerRaw("nothing/user/v25/phone/remove.do", "{\"STATUS\":\"0\",\"MESSAGE\":\"验证码已过期\"}");
        AccountSettingActivity account = Backend.start(AccountSettingActivity.class, new Intent(application, AccountSettingActivity.class));
        Backend.clickText(account.getWindow().getDecorView(), "13600136000");
        VerifyOldPhoneActivity verify = next(account, VerifyOldPhoneActivity.class);
        assertTrue(Backend.texts(verify).contains("13600136000"));

        Backend.click(verify, R.id.btn_next);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        Backend.click(verify, R.id.activity_verify_phone_obtain_auth_code_btn);
        // Verifying uses a different endpoint from binding and sends type 6.
        assertTrue(Backend.lastSent("nothing/v25/getAuthCodeByType.do").contains("\"type\":6"));
        Backend.type(verify, R.id.activity_verify_phone_auth_code, "1357");
        Backend.click(verify, R.id.btn_next);
        assertEquals("验证码已过期", ShadowToast.getTextOfLatestToast());

        Backend.answer("nothing/user/v25/phone/remove.do", "null");
        Backend.click(verify, R.id.btn_next);
        assertTrue(Backend.lastSent("nothing/user/v25/phone/remove.do").contains("\"authCode\":\"1357\""));
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        // A successful verification goes on to the bind screen.
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifyingWithNoBoundPhoneCloses() {
        VerifyOldPhoneActivity verify = Backend.start(VerifyOldPhoneActivity.class, new Intent(application, VerifyOldPhoneActivity.class));
        // loggedIn stores no phone, so the screen shows a toast and finishes as soon as it starts.
        assertEquals("暂未绑定手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void anotherAppsAuthorisationRequestShowsItAndSendsTheSignBack() {
        // Computation-scheduler work runs only when the clock is advanced, and io work runs inline
        // on the calling thread.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Backend.answer("nothing/login/v25/getSignature.do", "{\"appName\":\"Blogger\",\"sign\":\"s1gn\"}");

        new AuthLoginReceiver().onReceive(application, new Intent("com.beldador.nothing.AUTH_LOGIN").putExtra("package", "com.example.blogger"));
        // Advancing one second fires any delay of up to a second on the computation scheduler, and
        // settling then delivers the started screen.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Backend.settle();
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(AuthLoginActivity.class.getName(), intent.getComponent().getClassName());
        // Default schedulers are restored before the screen starts; resetSchedulers would repeat
        // this if the test stopped earlier.
        RxJavaPlugins.reset();

        AuthLoginActivity auth = Backend.start(AuthLoginActivity.class, intent);
        assertTrue(Backend.texts(auth).contains("Lin"));
        assertTrue(Backend.texts(auth).contains("Blogger"));
        // Whatever dialog was shown last must be closed once the user and app names are on the
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Backend.click(auth, R.id.activity_auth_login_btn);
        // The last broadcast is the reply: it is addressed to the requesting package and carries
        // the answered sign in its RESULT extra.
        Intent result = shadowOf(application).getBroadcastIntents().get(shadowOf(application).getBroadcastIntents().size() - 1);
        assertEquals("com.example.blogger", result.getPackage());
        assertEquals("s1gn", result.getStringExtra("RESULT"));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void authorisationRequestWithNoUserOpensTheLogin() {
        // An empty user id counts as not logged in, so the receiver opens the login screen and no
        // signature answer is needed.
        AppPreferences.getInstance(application).putString("sp_userid", "");
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        new AuthLoginReceiver().onReceive(application, new Intent("com.beldador.nothing.AUTH_LOGIN").putExtra("package", "com.example.blogger"));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Backend.settle();
        assertEquals(LoginMainActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }
}
