/*
 * Screen for binding a new phone number: the code button asks the presenter for a code of type 5,
 * and the submit button sends the phone and code for binding. The presenter checks the input and
 * reports back through ViewContract: startCountdown once the code is sent, onBindSuccess after
 * binding, and showMessage on errors. On success the new number is saved to preferences and the
 * screen closes. onDestroy stops the countdown so no tick touches the destroyed view.
 */
package com.beldador.nothing.version2.login.account.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.login.AuthCodeCountdown;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.ToastUtils;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseMVPActivity implements View.OnClickListener, BindPhoneContract.ViewContract {


    private EditText phoneInput;

    private EditText codeInput;

    private TextView codeButton;

    private Button submitButton;

    private TitleBar titleBar;

    private AuthCodeCountdown countdown;

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_bind_tele);
    }

    @Override
    public void initViews() {
        phoneInput = (EditText) findViewById(R.id.activity_bind_tele_et_phone);
        codeInput = (EditText) findViewById(R.id.activity_bind_tele_et_auth_code);
        codeButton = (TextView) findViewById(R.id.btn_check_auto_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar = new TitleBar(this, R.id.activity_bind_tele_title_bar);
        titleBar.getTitleView().setText("手机绑定");
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        // Needs codeButton to have been found already in initViews, because the countdown keeps
        // that view to update.
        countdown = new AuthCodeCountdown(codeButton);

    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                ((BindPhonePresenter) presenter).bindPhone(phoneInput.getText().toString(), codeInput.getText().toString());
                break;
            case R.id.btn_check_auto_code:
                ((BindPhonePresenter) presenter).requestAuthCode(phoneInput.getText().toString(), 5);
                break;
        }
    }

    public BindPhonePresenter newPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    public void startCountdown() {
        // Reached through the presenter's onCodeSent, so the button locks for 60 seconds only
        // after the server accepts the code request.
        countdown.startCountdown(60);
    }

    @Override
    public void onBindSuccess(String newPhone) {
        // Stores the number returned by the server's bind reply, not the text typed into
        // phoneInput.
        AppPreferences.getInstance(this).putString("sp_user_phone_num", newPhone);
        ToastUtils.showMessage("绑定成功");
        finish();
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void hideLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdown.stopCountdown();
    }

    /**
     * This screen calls only bindPhone and requestAuthCode, and neither reports through
     * onVerifySuccess, so nothing is needed here.
     */
    @Override
    public void onVerifySuccess() {

    }
}
