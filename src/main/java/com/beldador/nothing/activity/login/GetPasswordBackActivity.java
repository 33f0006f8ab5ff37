/*
 * Password recovery screen. The user enters a phone number, requests an SMS code, then submits the
 * code with a new password. A successful code request starts a resend countdown. The countdown is
 * driven by a static Handler, which reschedules itself once a second and reaches the activity
 * through a WeakReference. Submitting checks the phone and password length locally, hashes the
 * password, and maps the server's reply to a toast. onDestroy clears pending timer messages so no
 * tick outlives the screen.
 */
package com.beldador.nothing.activity.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.RecoveryPasswordRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.Md5Util;
import com.beldador.nothing.util.ServerConfig;
import com.taltato.common.module.request.ObtainAuthCodeRequestDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import io.reactivex.disposables.Disposable;

/**
 * 找回密码
 */
public class GetPasswordBackActivity extends BaseActivity implements View.OnClickListener {
    EditText phoneEdit;     // 手机号
    EditText validateEdit;  // 验证码
    EditText passwordEdit;  // 密码
    Button submitButton;    // 提交按钮
    View backView;
    TextView sendCodeButton;
    TextView timerText;
    ScheduledExecutorService executor;
    /**
     * Seconds left before a new code can be requested. It is reset to 60 on each successful send
     * and again when the countdown reaches 0.
     */
    int countdown = 60; // 倒计时

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_get_password_back);
        phoneEdit = (EditText) findViewById(R.id.activity_login_get_password_back_phone);
        validateEdit = (EditText) findViewById(R.id.activity_login_get_password_back_validate);
        passwordEdit = (EditText) findViewById(R.id.activity_login_get_password_back_password);
        submitButton = (Button) findViewById(R.id.activity_login_get_password_back_sure);
        backView = findViewById(R.id.activity_login_get_password_back_back);
        sendCodeButton = (TextView) findViewById(R.id.activity_login_password_back_validate);
        timerText = (TextView) findViewById(R.id.activity_login_password_back_timer);
        // 设置监听事件
        submitButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        executor = Executors.newSingleThreadScheduledExecutor();
        timerHandler = new TimerHandler(this);
    }

    /**
     * 提交表单
     */
    private void submit() {
        String phone = phoneEdit.getText().toString();
        String authCode = validateEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // The phone is validated first, then the password length. The auth code is not checked
        // locally, so an empty code goes to the server.
        if(!StringUtils.isPhoneNumber(phone)){
            // 判断手机号是否有效
            showToast("请输入正确的手机号");
            return;
        }

        // A password of exactly six characters passes this check.
        if(password.length() < 6) {
            showToast("密码长度大于六位");
            return;
        }

        RecoveryPasswordRequestDTO dto = new RecoveryPasswordRequestDTO();
        dto.setPhone(phone);
        dto.setAuthCode(authCode);
        // Only the new password's uppercase hex MD5 digest is sent, and isEncrypt marks it as
        // hashed.
        dto.setPassword(Md5Util.md5Hex(password).toUpperCase());
        dto.setIsEncrypt(true);
        HttpUtils.postJsonEntity(activity, ServerConfig.forgetPasswordUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String message, String result) {
                // "1" means success and closes the screen. "sms.error" gets a wrong-code message.
                // Any other code gets a generic failure toast, and the server's message text is
                // not shown.
                if(code.equals("1")) {
                    showToast("修改密码成功");
                    finish();
                } else {
                    if(code.equals("sms.error")){
                        showToast("验证码错误");
                    }else {
                        showToast("修改密码失败");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_get_password_back_sure:
                // 提交表单
                submit();
                break;
            case R.id.activity_login_get_password_back_back:
                // 退出当前页面
                finish();
                break;
            case R.id.activity_login_password_back_validate:
                //获取验证码
                sendAuthCode();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendAuthCode() {
        ObtainAuthCodeRequestDTO dto = new ObtainAuthCodeRequestDTO();
        // The phone is sent exactly as typed, without the isPhoneNumber check that submit applies.
        // The type value 2 is passed through unchanged.
        dto.setPhone(phoneEdit.getText().toString());
        dto.setType(2);
        com.beldador.nothing.version2.http.api.HttpUtils.request(com.beldador.nothing.version2.http.api.HttpUtils.getApiService().getAuthCode(dto), new com.beldador.nothing.version2.http.api.HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Only a successful send swaps the button for the timer text and starts the count.
                // On failure the button stays visible so the user can retry.
                countdown = 60;
                sendCodeButton.setVisibility(View.GONE);
                timerText.setVisibility(View.VISIBLE);
                // The new thread only posts the first message. handleMessage runs on the thread
                // that created timerHandler in initData, not on this worker thread.
                new Thread(new TimerRunnable()).start();
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }
    private static class TimerRunnable implements Runnable {
        @Override
        public void run() {
            timerHandler.sendEmptyMessage(124);
        }
    }
    /**
     * Static so that the static TimerRunnable can reach it. Each run of initData replaces it. The
     * WeakReference inside the handler stops it from keeping the activity alive.
     */
    private static Handler timerHandler;
    private static class TimerHandler extends Handler {
        WeakReference<GetPasswordBackActivity> activityRef;
        public TimerHandler(GetPasswordBackActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GetPasswordBackActivity activity = activityRef.get();
            if(activity != null) {
                // Each tick shows the current value, decrements it and schedules the next tick one
                // second later. After a send the text reads 60, 59 and so on down to 1. The tick
                // that finds 0 hides the timer, shows the send button again and resets the count
                // to 60, so the whole countdown lasts about 60 seconds.
                if(activity.countdown == 0) {
                    activity.timerText.setVisibility(View.GONE);
                    activity.sendCodeButton.setVisibility(View.VISIBLE);
                    activity.countdown = 60;
                } else {
                    activity.timerText.setText(activity.countdown + "秒后重新发送");
                    activity.countdown--;
                    timerHandler.sendEmptyMessageDelayed(124, 1000);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message breaks the self-rescheduling chain once the activity is
        // destroyed.
        if(timerHandler != null){
            timerHandler.removeCallbacksAndMessages(null);
        }
    }
}
