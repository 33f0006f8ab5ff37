/*
 * Reacts to JPush broadcasts: when a notification is tapped, its extra payload goes to
 * PushReceiveUtil and a click report is then posted to the server without blocking the receiver.
 */
package com.beldador.nothing.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.beldador.nothing.module.model.dto.request.UpdPushClickDataRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.PushReceiveUtil;

public class JpushReceiver extends BroadcastReceiver {
    public static String registrationId;
    public static String notificationExtra;

    private static final String TAG = "JpushReceiver";
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Only a tapped notification is handled; other JPush actions are ignored
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The extra string may be null if the push carried no extras.
            PushReceiveUtil.handlePushMessage(context, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));

            reportPushClick(context);
        }
    }

    /**
     * Sends a request whose msgId is filled with this device's JPush registration ID.
     */
    private void reportPushClick(final Context context) {
        UpdPushClickDataRequestDTO dto = new UpdPushClickDataRequestDTO();
        dto.setMsgId(JPushInterface.getRegistrationID(context));
        HttpUtils.postEntitySimple(context, ServerConfig.updatePushClickDataUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            // The server's reply is ignored, so the report is fire-and-forget.
            @Override
            public void onSuccess(String msg, String result, String header) {}
        });
    }
}
