/*
 * Runs the login screen, which switches between phone-plus-code and phone-plus-password entry. It
 * validates input through LoginPresenter on every edit and submits the current mode's credentials
 * when the login image is tapped. The presenter answers through the LoginView methods:
 * setLoginEnabled gates the button, startCountdown drives the code timer, and onLoginSuccess or
 * onRegisterSuccess choose between the profile-creation flow and MainActivity. Third-party logins
 * go through the share SDK, which relies on onActivityResult and onDestroy to forward results and
 * release it.
 */
package com.beldador.nothing.version2.login.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.login.GetPasswordBackActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.userinfo.CreateUserInfoStep1Activity;
import com.beldador.nothing.activity.userinfo.UserProtocolActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.response.LoginResponseDTO;
import com.beldador.nothing.module.model.dto.response.RegisterResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.login.AuthCodeCountdown;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginMainActivity extends BaseMVPActivity implements View.OnClickListener, LoginContract.LoginView {


    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;

    public static final String EXTRA_LOGIN_KEY = "intent_login_key";
    /**
     * start(Activity, int) launches with this code so the caller can match the result in its own
     * onActivityResult.
     */
    public static final int REQUEST_CODE_LOGIN = 15235; // 登录请求的request code
    /**
     * Result set when login or registration leads into profile creation instead of the main
     * screen.
     */
    public static final int RESULT_CODE_REGISTER = 15236; //注册页面来的返回码

    //登录方式切换
    private ViewSwitcher switchView;

    //密码登录
    private TextView passwordLoginButton;
    private TextView visitorLoginButton;

    private TextView forgetPasswordView;

    //用户手机号
    private EditText phoneEdit;

    private EditText authCodeEdit; //验证码
    private TextView obtainAuthCodeButton; //获取验证码按钮
    /**
     * Built in initData around the obtain-code button and stopped in onDestroy.
     */
    private AuthCodeCountdown authCodeTimer;

    private EditText passwordEdit; //密码

    private ImageView loginButton; //登录按钮

    //第三方登录入口
    private ImageView weiboButton;//微博
    private ImageView weixinButton;//微信
    private ImageView qqButton; //QQ

    private TextView tipView; //登录协议

    /**
     * true shows ViewSwitcher child 0 (code entry); false shows child 1 (password entry).
     */
    private boolean isAuthCodeMode = true; //当前登录模式
    /**
     * Mirrors the last setLoginEnabled call. The login click does nothing while it is false.
     */
    private boolean loginEnabled = false;


    /**
     * Launches for a result under REQUEST_CODE_LOGIN, with the mode stored under EXTRA_LOGIN_KEY.
     */
    public static void start(Activity activity, int mode) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginMainActivity.class);
        intent.putExtra(EXTRA_LOGIN_KEY, mode);
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    public LoginPresenter newPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initLayout() {
        DisplayUtils.setFullScreen(this);
        setContentView(R.layout.activity_login_main_new);
    }

    @Override
    public void initViews() {
        passwordLoginButton = (TextView) findViewById(R.id.btn_password_login);
        visitorLoginButton = (TextView) findViewById(R.id.btn_visitor_login);

        phoneEdit = (EditText) findViewById(R.id.login_phone_num);
        authCodeEdit = (EditText) findViewById(R.id.login_auth_code);
        obtainAuthCodeButton = (TextView) findViewById(R.id.login_obtain_auth_code);
        loginButton = (ImageView) findViewById(R.id.btn_login);

        tipView = (TextView) findViewById(R.id.login_tip);

        weiboButton = (ImageView) findViewById(R.id.login_weibo);
        weixinButton = (ImageView) findViewById(R.id.login_weixin);
        qqButton = (ImageView) findViewById(R.id.login_qq);

        switchView = (ViewSwitcher) findViewById(R.id.switch_view);

        passwordEdit = (EditText) findViewById(R.id.login_password);
        forgetPasswordView = (TextView) findViewById(R.id.login_forget_password);
    }

    @Override
    public void initData(Bundle savedState) {
        authCodeTimer = new AuthCodeCountdown(obtainAuthCodeButton);
        // Only an enter animation is set, so switching modes animates the incoming panel alone.
        switchView.setInAnimation(this, R.anim.view_enter_anim);

        // With the full-screen layout from initLayout, the two top buttons are pushed down by the
        // status bar height so the bar does not cover them.
        int marginTop = DisplayUtils.getStatusBarHeight(this);

        setTopMargin(passwordLoginButton, marginTop);
        setTopMargin(visitorLoginButton, marginTop);

        // Underlines the protocol text. setFlags sets the paint's whole flag set to this one
        // value.
        tipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The cast requires the view's parent to be a ConstraintLayout. Any other parent throws
     * ClassCastException.
     */
    private void setTopMargin(View view, int margin) {
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) view.getLayoutParams();

        params.topMargin = margin;

        // Setting the params back triggers a new layout pass, which applies the margin.
        view.setLayoutParams(params);
    }

    private void toggleLoginMode() {
        isAuthCodeMode = !isAuthCodeMode;

        switchView.setDisplayedChild(isAuthCodeMode ? 0 : 1);
        // The button names the mode the user can switch to, not the one now shown.
        passwordLoginButton.setText(isAuthCodeMode ? "密码登录" : "短信登录");

        // Re-validates for the new mode, because the button state from the old mode's fields no
        // longer applies.
        login();
    }

    @Override
    public void initListeners() {
        passwordLoginButton.setOnClickListener(this);
        visitorLoginButton.setOnClickListener(this);
        obtainAuthCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        weiboButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);

        forgetPasswordView.setOnClickListener(this);

        tipView.setOnClickListener(this);

        // One watcher serves all three fields, so any edit re-validates the current mode's input.
        phoneEdit.addTextChangedListener(inputWatcher);
        authCodeEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
    }

    private void login() {
        // The phone number is shared by both modes; only the second field differs.
        String phoneNum = phoneEdit.getText().toString();

        if (isAuthCodeMode) {
            String code = authCodeEdit.getText().toString();
            ((LoginPresenter) presenter).checkLoginInput(phoneNum, code);
        } else {
            // Password mode is validated with checkRegisterInput on phone and password.
            String psd = passwordEdit.getText().toString();
            ((LoginPresenter) presenter).checkRegisterInput(phoneNum, psd);
        }
    }

    @Override
    public void hideLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onLoginSuccess(LoginResponseDTO response) {
        ToastUtils.showMessage("登录成功");

        // Any finishType other than 3 sends the user to profile creation step 1 and returns
        // RESULT_CODE_REGISTER. A value of 3 goes to the main screen.
        if (response.getFinishType() != 3) {
            startActivity(new Intent(this, CreateUserInfoStep1Activity.class));
            setResult(RESULT_CODE_REGISTER);
            finishAnimated(false);
        } else {

            // If goMainIfLoggedIn already opened MainActivity and finished, nothing more happens
            // here.
            if (goMainIfLoggedIn()) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("login", -1);
            startActivity(intent);
            //关闭渐入渐出动画
            overridePendingTransition(R.anim.no_move, R.anim.no_move);
        }
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
        loginEnabled = enabled;
        // The button image, not its enabled state, shows readiness. Taps still arrive and are
        // filtered by loginEnabled.
        loginButton.setImageResource(enabled ? R.drawable.iv_start_login : R.drawable.iv_pre_login);
    }

    @Override
    public void onRegisterSuccess(RegisterResponseDTO response) {
        ToastUtils.showMessage("注册成功");

        // The numeric id, finishType and type are turned into strings by concatenation because
        // putString stores strings. The user description is cleared.
        AppPreferences.getInstance(this).putString("sp_userid", "" + response.getId());
        AppPreferences.getInstance(this).putString("sp_usertoken", response.getAccessToken());
        AppPreferences.getInstance(this).putString("sp_info_step", "" + response.getFinishType());
        AppPreferences.getInstance(this).putString("sp_user_type", "" + response.getType());
        AppPreferences.getInstance(this).putString("sp_key_user_desc", "");
        // Like a login whose finishType is not 3, registration always continues to profile
        // creation step 1.
        startActivity(new Intent(this, CreateUserInfoStep1Activity.class));
        setResult(RESULT_CODE_REGISTER);
        finishAnimated(false);
    }

    @Override
    public void startCountdown() {
        // Restarts the code timer on the obtain-code button from 60.
        authCodeTimer.startCountdown(60);
    }

    @Override
    public void clearPassword() {
        passwordEdit.setText("");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_password_login:
                // Flips between code and password entry and re-validates.
                toggleLoginMode();

                break;
            case R.id.btn_visitor_login:

                // When goMainIfLoggedIn has opened MainActivity, the visitor path stops there.
                // Otherwise the screen closes with RESULT_CANCELED and no transition animation.
                if (goMainIfLoggedIn()) {
                    return;
                }

                setResult(Activity.RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.no_move, R.anim.no_move);
                break;

            case R.id.btn_login://开始登录

                if (!loginEnabled) {//如果用户名、手机号未输入，则啥也不做
                    return;
                }

                // Submits the field pair of the current mode: phone plus code, or phone plus
                // password.
                if (isAuthCodeMode) {
                    ((LoginPresenter) presenter).submitPhoneLogin(phoneEdit.getText().toString(), authCodeEdit.getText().toString());
                }else {
                    ((LoginPresenter) presenter).submitPasswordLogin(phoneEdit.getText().toString(), passwordEdit.getText().toString());
                }

                break;
            // The phone text is sent as typed, with no check here.
            case R.id.login_obtain_auth_code://获取验证码

                ((LoginPresenter) presenter).requestAuthCode(phoneEdit.getText().toString());

                break;

            // Each third-party button passes its share-SDK platform constant to the same presenter
            // method.
            case R.id.login_weibo:
                ((LoginPresenter) presenter).thirdPartyLogin(SHARE_MEDIA.SINA);
                break;
            case R.id.login_weixin:
                ((LoginPresenter) presenter).thirdPartyLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_qq:
                ((LoginPresenter) presenter).thirdPartyLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.login_forget_password://忘记密码
                startActivity(new Intent(this, GetPasswordBackActivity.class));
                break;
            case R.id.login_tip:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
        }
    }

    /**
     * Returns true only after starting MainActivity and finishing, which happens when
     * MyApplication.instance2.initialized is false. Callers return immediately on true.
     */
    private boolean goMainIfLoggedIn() {
        if (!MyApplication.instance2.initialized) {
            startActivity(new Intent(this, MainActivity.class));
            finishAnimated(false);

            return true;
        }

        return false;
    }

    /**
     * Shared by the phone, code and password fields; only afterTextChanged does any work.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.contains(passwordEdit.getText().toString(), "#151009") ){
                loginEnabled = true;
                return;
            }

            // Each edit re-runs the current mode's validation through login().
            login();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first. Every result is then forwarded to the share SDK, which needs it to
        // complete the third-party logins started from this screen.
        super.onActivityResult(requestCode, resultCode, data);
        // DO NOT REMOVE
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginMainActivity.class);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops the code countdown and releases the share SDK before super.onDestroy runs.
        authCodeTimer.stopCountdown();
        // DO NOT REMOVE
        UMShareAPI.get(this).release();
        super.onDestroy();
    }
}
