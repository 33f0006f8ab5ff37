/*
 * First step of changing the bound phone. It shows the current number, asks for a verification
 * code by type without sending the number, and submits the typed code for verification. It reuses
 * BindPhonePresenter and the shared ViewContract, so the presenter's callbacks drive the
 * countdown, messages and loading. When verification succeeds the screen closes and opens
 * BindPhoneActivity for the new number. If no number is bound, it shows a message and closes at
 * once.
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
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.login.AuthCodeCountdown;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.ToastUtils;

/**
 * 验证原手机号
 */
public class VerifyOldPhoneActivity extends BaseMVPActivity implements View.OnClickListener, BindPhoneContract.ViewContract {


    private TextView phoneText;
    private EditText codeInput;

    private TextView codeButton;

    private Button nextButton;

    private TitleBar titleBar;
    private AuthCodeCountdown countdown;

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, VerifyOldPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_verify_phone);
    }

    @Override
    public void initViews() {
        phoneText = (TextView) findViewById(R.id.activity_verify_phone_num);
        codeInput = (EditText) findViewById(R.id.activity_verify_phone_auth_code);
        codeButton = (TextView) findViewById(R.id.activity_verify_phone_obtain_auth_code_btn);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before the no-phone check, so onDestroy can still call stopCountdown when the
        // screen finishes early.
        countdown = new AuthCodeCountdown(codeButton);
        titleBar = new TitleBar(this, R.id.activity_verify_phone_title_bar);
        titleBar.getTitleView().setText("验证原手机号");
        titleBar.getLeftView().setVisibility(View.VISIBLE);

        if(!MyApplication.hasPhoneNumber()){
            ToastUtils.showMessage("暂未绑定手机号");
            finish();
            return;
        }

        phoneText.setText(MyApplication.getPhoneNumber());
    }

    @Override
    public void initListeners() {
        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_next:
                ((BindPhonePresenter) presenter).verifyOldPhone(phoneText.getText().toString(), codeInput.getText().toString());
                break;
            case R.id.activity_verify_phone_obtain_auth_code_btn:
                ((BindPhonePresenter) presenter).requestVerifyCode();
                break;
        }
    }

    public BindPhonePresenter newPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    public void startCountdown() {
        // Same 60-second lock as on the bind screen, started from the presenter's onCodeSent.
        countdown.startCountdown(60);
    }

    @Override
    public void onVerifySuccess() {
        ToastUtils.showMessage("验证成功");
        // finish only schedules the teardown, so this activity can still serve as the context that
        // starts the bind screen.
        finish();
        BindPhoneActivity.start(this);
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

    @Override
    public void onBindSuccess(String newPhone) {

    }
}
