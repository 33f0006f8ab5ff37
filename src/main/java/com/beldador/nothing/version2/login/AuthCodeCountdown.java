/*
 * Drives a resend-code countdown on a TextView. startCountdown disables the view and starts a
 * background thread that posts a tick message every second, and CountdownHandler applies each tick
 * on the handler's thread, showing the remaining seconds and re-enabling the view at zero. Both
 * sides share the counting flag: the handler clears it at zero and stopCountdown clears it on
 * teardown, and either way the ticker loop exits. stopCountdown also drops pending messages and
 * the view reference, so later ticks are ignored.
 */
package com.beldador.nothing.version2.login;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;

import java.lang.ref.WeakReference;

/**
 * 验证码倒计时
 */

public class AuthCodeCountdown {

    /**
     * 倒计时 TextView
     */
    private TextView codeButton;

    /**
     * 倒计时 Handler
     */
    private CountdownHandler handler;

    /**
     * 倒计时的秒数
     */
    private int countdownSeconds;

    /**
     * 是否正在倒计时
     */
    private boolean counting = false;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on the UI thread for the view updates to run there.
     */
    public AuthCodeCountdown(TextView codeButton) {
        this.codeButton = codeButton;
        this.handler = new CountdownHandler(this);
    }

    /**
     * 开始倒计时
     *
     * @param seconds 倒计时秒数
     */
    public void startCountdown(int seconds) {
        this.counting = true;
        this.codeButton.setEnabled(false);
        this.countdownSeconds = seconds;
        new Thread(new CountdownTicker()).start();
    }

    public void stopCountdown() {
        this.handler.removeCallbacksAndMessages(null);
        this.codeButton = null;
        this.counting = false;
    }

    /**
     * 每秒刷新倒计时按钮
     */
    private static class CountdownHandler extends Handler {

        WeakReference<AuthCodeCountdown> activityRef;

        public CountdownHandler(AuthCodeCountdown activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AuthCodeCountdown activity = activityRef.get();
            if (activity == null || activity.codeButton == null) {
                // 弱引用已经被回收或者TextView被干掉了
                return;
            }
            switch (msg.what) {
                case 1:
                    // Example: started with 60, the ticks show 60s, 59s … 1s. The 61st tick sees
                    // 0, restores the default text and colour, re-enables the view and clears
                    // counting.
                    boolean isCounting = activity.countdownSeconds > 0;
                    activity.counting = isCounting;
                    activity.codeButton.setText(isCounting ? activity.countdownSeconds + "s 后获取" : "获取验证码");
                    activity.codeButton.setTextColor(MyApplication.instance2.getResources().getColor(isCounting ? R.color.at_name : R.color.C8));
                    activity.codeButton.setEnabled(!isCounting);
                    if (!isCounting) {
                        //倒计时结束
                        activity.countdownSeconds = 60;
                        // The countdown goes back to 60 here whatever was passed before, but
                        // startCountdown overwrites it on the next start anyway.
                        return;
                    }
                    activity.countdownSeconds--;
                    break;
                case 2:
                    activity.counting = false;
                    break;
                default:
                    break;
            }
        }
    }

    private class CountdownTicker implements Runnable {

        @Override
        public void run() {
            while (counting) {
                try {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // The message is sent before the sleep, so the first tick shows at once and
                    // later ones come about one second apart.
                    handler.sendMessage(msg);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
}
