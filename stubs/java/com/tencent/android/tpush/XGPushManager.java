package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for Tencent XG push's XGPushManager: no push service is reachable here, so registration
 * hands out a token made once per install and kept in this device's preferences, and reports it
 * through the callback on the main thread. Nothing is ever pushed to it.
 */
public class XGPushManager {
    private static final String PREFS = "xg_push_stand_in";
    private static final String KEY_TOKEN = "token";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String token = getToken(context);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    /**
     * Nothing is pushed here, so no account needs to be bound to the token.
     */
    public static void bindAccount(Context context, String account) {
    }

    private static synchronized String getToken(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
