/*
 * Shows the splash layout and preloads tags. One second after each resume it starts MainActivity,
 * forwarding any push bundle and the TRANSFER flag it was launched with, then finishes. The delay
 * runs through a static handler class that holds the activity only weakly. Back sends the task to
 * the background rather than closing the splash.
 */
package com.beldador.nothing.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.util.TagPreloader;
import com.taltato.common.util.DisplayUtils;

import java.lang.ref.WeakReference;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";

    /**
     * A static nested class with a weak reference, so a queued message does not keep a destroyed
     * activity reachable; if the activity has been collected, the message does nothing.
     */
    private static class SplashHandler extends Handler {
        WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                // Makes the welcome screen skip its next opening transition.
                LoginWelcomeActivity.skipAnimation = true;
                Intent intent = new Intent(activity, MainActivity.class);
                Bundle bundle = activity.getIntent().getBundleExtra("intent_push_bundle");
                if (bundle != null) {
                    intent.putExtra("intent_push_bundle", bundle);
                }
                intent.putExtra("TRANSFER", activity.transfer);
                activity.startActivity(intent);
                activity.finishAnimated(false);
            }
        }
    }

    private static Handler handler;

    private boolean transfer;

    @Override
    protected void initView() {
        DisplayUtils.setFullScreen(this);
        setContentView(R.layout.activity_splash);
        transfer = getIntent().getBooleanExtra("TRANSFER", false);
        Log.i(TAG, "initWidget: -----" + transfer);
        // Must be assigned before onResume, which uses handler without a null check.
        handler = new SplashHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void initData() {
        TagPreloader.preloadTags();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the pending delayed message so MainActivity is not started after the splash is
        // gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initStatusBar() {

    }
}
