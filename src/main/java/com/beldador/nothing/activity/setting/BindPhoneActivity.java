/*
 * Binds a phone number to the account in two steps: sendAuthCode asks the server for a
 * verification code for the typed number, then the sure button posts the number with the typed
 * code. After a code request succeeds, a background thread sends one handler message per second.
 * The handler shows the remaining seconds, decrements countdown, and brings the send button back
 * when it reaches zero. A successful bind stores the number in AppPreferences and returns it to
 * the caller as the phonenum extra with RESULT_OK.
 */
package com.beldador.nothing.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.BindWBRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetAuthCodeRequestDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.taltato.common.util.ToastUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class BindPhoneActivity extends BaseActivity {
    EditText phoneEdit;
    EditText validateCodeEdit;
    Button sureButton;
    View backView;
    TextView validateButton;

    TextView timerText;

    ScheduledExecutorService scheduler;
    /**
     * Seconds remaining, shared by the handler, which decrements it, and the timer thread, which
     * loops while it is positive and sets it back to 60 afterwards.
     */
    int countdown = 60;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bind_phone);
        phoneEdit = (EditText) findView(R.id.activity_bind_phone_phone);
        sureButton = (Button) findView(R.id.activity_bind_phone_sure);
        backView = findView(R.id.activity_bind_phone_back);
        validateCodeEdit = (EditText) findView(R.id.activity_bind_phone_edittext_validate);
        validateButton = (TextView) findView(R.id.activity_bind_phone_validate);
        timerText = (TextView) findView(R.id.activity_bind_phone_timer);
    }

    /**
     * Each message shows the current value before decrementing it: 60 is shown first, and the send
     * button reappears after the message that takes it from 1 to 0.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            timerText.setText(countdown + "秒后重新发送");
            countdown--;
            if (countdown == 0) {
                timerText.setVisibility(View.GONE);
                validateButton.setVisibility(View.VISIBLE);
            }
        }
    };

    protected void sendAuthCode() {
        GetAuthCodeRequestDTO getAuthCodeRequestDTO = new GetAuthCodeRequestDTO();
        // The phone is sent as typed, with no local format check.
        getAuthCodeRequestDTO.setPhone(phoneEdit.getText().toString());
        getAuthCodeRequestDTO.setType(3);
        HttpUtils.postEntitySimple(activity, ServerConfig.authCodeUrl,
                HttpUtils.toJsonEntity(getAuthCodeRequestDTO),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String status, String msg, String json) {
                        // Status "1" means the code was sent; any other status only shows a toast
                        // and leaves the send button visible.
                        if (status.equals("1")) {
                            validateButton.setVisibility(View.GONE);
                            timerText.setVisibility(View.VISIBLE);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // 启动计时器
                                    timerText.setVisibility(View.VISIBLE);
                                    validateButton.setVisibility(View.GONE);
                                    // The loop ends only when the handler has brought countdown to
                                    // zero; this thread never decrements it itself.
                                    while (countdown > 0) {
                                        timerHandler.sendEmptyMessage(124);
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                    // Reset so that the next code request counts down from 60
                                    // again.
                                    countdown = 60;
                                }
                            }).start();
                        } else {
                            showToast("未能成功获取验证码");
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAuthCode();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //bind phone
                BindWBRequestDTO bindWBRequestDTO = new BindWBRequestDTO();
                // The typed number goes in as the user number, together with account type "1" and
                // the typed code.
                bindWBRequestDTO.setAccType("1");
                bindWBRequestDTO.setAuthCode(validateCodeEdit.getText().toString());
                bindWBRequestDTO.setUserNo(phoneEdit.getText().toString());
                HttpUtils.postEntitySimple(activity, ServerConfig.addBindUrl,
                        HttpUtils.toJsonEntity(bindWBRequestDTO),
                        new HttpUtils.SuccessCallback() {
                            @Override
                            public void onSuccess(String status, String msg, String json) {
                                // The server message is shown whether or not the bind succeeded.
                                ToastUtils.showMessage(msg);
                                if (status.equals("1")) {
                                    // The number is both saved under sp_user_phone_num and
                                    // returned to the caller in the result intent.
                                    AppPreferences.getInstance(activity).putString("sp_user_phone_num", phoneEdit.getText().toString());
                                    Intent intent = new Intent();
                                    intent.putExtra("phonenum", phoneEdit.getText().toString());
                                    activity.setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
            }
        });
    }
}
