package com.beldador.nothing.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown driven by a Handler created on the constructing thread's Looper, so construct it on a
 * thread that has one. Ticks and finish run on that thread.
 */
public class CountDownTimer {

    private static final int MSG_TICK = 1;

    private boolean cancelled = false;

    private final long totalTime;

    private final long interval;

    private long endTime;

    private OnTickListener tickListener;

    private OnFinishListener finishListener;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Holds the timer's lock so that cancel() and start() cannot interleave with a tick.
            synchronized (CountDownTimer.this) {
                if (cancelled) {
                    return;
                }

                // The remaining time is recomputed from elapsedRealtime on every message, so late
                // delivery does not accumulate drift.
                final long millisLeft = endTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    finish();
                } else if (millisLeft < interval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    notifyTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + interval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) {
                        // For example, with interval 1000 and an onTick that took 2300ms, delay
                        // goes from -1300 to -300 to 700, landing on the next interval boundary.
                        delay += interval;
                    }

                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #finish()} is called.
     * @param countDownInterval The interval along the way to receiveMessage
     *                          callbacks.
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        // Adds 1000ms to the requested time, so 60000 runs for 61000ms and the first tick reports
        // about 61000.
        totalTime = millisInFuture + 1000;
        interval = countDownInterval;
    }

    public CountDownTimer(long millisInFuture, long countDownInterval, OnTickListener tickListener, OnFinishListener finishListener) {
        totalTime = millisInFuture + 1000;
        interval = countDownInterval;
        this.tickListener = tickListener;
        this.finishListener = finishListener;
    }

    /**
     * 取消倒计时器
     */
    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    /**
     * 开始倒计时。
     */
    public final synchronized CountDownTimer start() {
        // Clearing cancelled lets a cancelled timer be restarted; endTime is measured from now.
        cancelled = false;
        // Because of the added 1000ms, this is true only when millisInFuture is at most -1000.
        if (totalTime <= 0) {
            finish();
            return this;
        }
        endTime = SystemClock.elapsedRealtime() + totalTime;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }


    /**
     * 回调 tick
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    public void notifyTick(long millisUntilFinished) {
        tickListener.onTick(millisUntilFinished);
    }

    public void finish() {
        // cancel runs first so that no queued tick fires after onFinish. Both listeners are called
        // without null checks, so set them before start().
        cancel();
        finishListener.onFinish();
    }

    public void setTickListener(OnTickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface OnTickListener {
        void onTick(long millisUntilFinished);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
