/*
 * Shows the signed-in user's name and avatar, asks the server through AuthLoginPresenterImpl for a
 * signature and app details, and sends that signature to the requesting package when the button is
 * pressed. start supplies the target package. initData stores it and calls loadUserInfo, whose
 * presenter request ends in showAuthInfo, which fills sign and enables the button. onClick then
 * passes sign to sendLoginResult, which broadcasts it and closes the screen.
 */
package com.beldador.nothing.version2.login.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.response.AuthLoginResponseDTO;
import com.beldador.nothing.util.APPUtil;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

/**
 * Description: 第三方登录授权
 */

public class AuthLoginActivity extends BaseMVPActivity implements View.OnClickListener, AuthLoginContract.AuthLoginView {

    /**
     * Intent extra key shared by start, which writes the package name, and initData, which reads
     * it back.
     */
    private static final String TARGET_PACK_KEY = "target_pack";//需要授权登录的应用程序包名

    private TitleBar titleBar;
    private ImageView userHeadView;
    private TextView userNameView;
    private TextView loginButton;

    /**
     * Package that asked for login. It is null if the launching intent lacked the extra, and
     * sendLoginResult uses it to address the broadcast.
     */
    private String targetPack;
    private TextView appNameView;
    private ImageView blogIconView;
    /**
     * Signature from the server. It stays null until showAuthInfo runs, so a click before then
     * sends a null result.
     */
    private String sign;

    @Override
    public MvpContract.Presenter createPresenter() {
        // This must stay an AuthLoginPresenterImpl, because loadUserInfo casts presenter to that
        // type.
        return newPresenter();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_auth_login);
    }

    @Override
    public void initViews() {
        userHeadView = (ImageView) findViewById(R.id.activity_auth_login_user_head);
        userNameView = (TextView) findViewById(R.id.activity_auth_login_user_name);
        loginButton = (TextView) findViewById(R.id.activity_auth_login_btn);
        appNameView = (TextView) findViewById(R.id.tv_auth_app_name);
        blogIconView = (ImageView) findViewById(R.id.iv_blog);
    }

    @Override
    public void initData(Bundle savedState) {
        titleBar = new TitleBar(this, R.id.activity_auth_login_title_bar);
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("NOTHING登陆");

        targetPack = getIntent().getStringExtra(TARGET_PACK_KEY);
        loadUserInfo();
    }

    private void loadUserInfo() {
        String userName = AppPreferences.getInstance(this).getString("sp_username");
        String userHead = AppPreferences.getInstance(this).getString("sp_useravatar");
        userNameView.setText(userName);

        //请求授权应用信息
        ((AuthLoginPresenterImpl) presenter).startAuthLogin();

        // The server request above is issued before this check, so a missing avatar only skips the
        // image load, never the authorization.
        if (StringUtils.isEmpty(userHead)) {
            return;
        }

        GlideHelper.getRequestManager(this).load(userHead).asBitmap().centerCrop().into(userHeadView);

    }

    @Override
    public void initListeners() {
        loginButton.setOnClickListener(this);
    }

    public AuthLoginPresenterImpl newPresenter() {
        return new AuthLoginPresenterImpl(this);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_auth_login_btn:
                sendLoginResult(sign);
                break;
        }
    }

    private void sendLoginResult(String sign) {
        APPUtil.finishTargetPack(this, targetPack);


        Intent intent = new Intent("com.beldador.account.login.authLogin");
        // setPackage limits delivery to receivers in the requesting package, so the signature in
        // the RESULT extra does not go to every app.
        intent.setPackage(targetPack);

        intent.putExtra("RESULT", sign);
        sendBroadcast(intent);

        // Closing right after the broadcast makes this screen one-shot per request.
        finish();

    }

    @Override
    public void showAuthInfo(AuthLoginResponseDTO response) {
        this.sign = response.getSign();
        appNameView.setText(response.getAppName());
        // The red background, white text and setEnabled mark the button as ready only once server
        // data has arrived.
        loginButton.setBackgroundResource(R.drawable.btn_commit_red);
        loginButton.setTextColor(getResources().getColor(R.color.white));
        loginButton.setEnabled(true);

        // The icon is optional. Without it the app name is still shown and the blog icon view is
        // left untouched.
        if (response.getIcon() == null) {
            return;
        }

        GlideHelper.getRequestManager(this).load(response.getIcon().getUrl()).fitCenter().into(blogIconView);
    }

    public static void start(Context context, String targetPack) {
        Intent intent = new Intent();
        intent.setClass(context, AuthLoginActivity.class);
        intent.putExtra(TARGET_PACK_KEY, targetPack);
        // NEW_TASK is added because callers such as AuthLoginReceiver start this from a
        // non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
