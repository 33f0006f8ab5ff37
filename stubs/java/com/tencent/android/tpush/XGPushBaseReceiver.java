package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Tencent XG push's XGPushBaseReceiver: delivers what arrives to the app's receiver.
 * ACTION_PUSH_MESSAGE carries a pass-through message (extra "content"); ACTION_FEEDBACK carries a
 * result named by the extra "type" (register, unregister, set_tag, delete_tag, clicked, showed)
 * with "error_code", "tag_name" and, for showed, "custom_content".
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    private static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    private static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content")));
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        int errorCode = intent.getIntExtra("error_code", 0);
        String tagName = intent.getStringExtra("tag_name");
        String type = intent.getStringExtra("type");
        if ("register".equals(type)) {
            // The result is built empty, so a receiver can read no token from it, unlike XG push,
            // whose XGPushRegisterResult carries the device token.
            onRegisterResult(context, errorCode, new XGPushRegisterResult());
        } else if ("unregister".equals(type)) {
            onUnregisterResult(context, errorCode);
        } else if ("set_tag".equals(type)) {
            onSetTagResult(context, errorCode, tagName);
        } else if ("delete_tag".equals(type)) {
            onDeleteTagResult(context, errorCode, tagName);
        } else if ("clicked".equals(type)) {
            // No notification details are read from the intent, unlike XG push, whose clicked
            // result holds the tapped notification's content and custom content.
            onNotifactionClickedResult(context, new XGPushClickedResult());
        } else if ("showed".equals(type)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent.getStringExtra("custom_content")));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
