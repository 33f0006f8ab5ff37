/*
 * Receives callbacks from the Tencent XG push SDK. Every callback only logs, except the
 * pass-through message callback, which posts its own system notification. The message text is
 * parsed with fastjson in two stages. The outer JSON becomes a PushResponseDTO that supplies the
 * title, and that DTO's content string becomes a PushCustomContentBean that supplies the body.
 */
package com.beldador.nothing.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.taltato.common.module.response.PushCustomContentBean;
import com.taltato.common.module.response.PushResponseDTO;
import com.taltato.common.util.StringUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 推送消息接受器
 */
public class MessageReceiver extends XGPushBaseReceiver {
    // 日志TAG
    private static final String TAG = "MessageReceiver";

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        Log.i(TAG, "onRegisterResult: 注册成功");
    }

    // 反注册回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.i(TAG, "onUnregisterResult: 反注册成功");

    }

    // 设置标签回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Log.i(TAG, "onSetTagResult: 设置标签");
    }

    // 删除标签回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Log.i(TAG, "onDeleteTagResult: 删除标签");
    }

    // 透传消息回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Log.i(TAG, "onTextMessage: 透传消息");
        // Only pass-through messages become notifications here; notifications the SDK shows itself
        // are just logged.
        showNotification(context, message);
    }

    // 通知被点击回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        Log.i(TAG, "onNotifactionClickedResult: 点击效果");
    }

    // 通知被展示回调
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        Log.i(TAG, "onNotifactionShowedResult: " + message.getCustomContent());
        Log.i(TAG, "onNotifactionShowedResult: 通知栏消息");
    }


    /**
     * Returns without posting anything on a null message, on empty content, or when either parse
     * stage yields null.
     */
    private void showNotification(Context context, XGPushTextMessage message) {
        if (message == null || StringUtils.isEmpty(message.getContent())) {
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PushResponseDTO dto = JSON.parseObject(message.getContent(), PushResponseDTO.class);
        if (dto == null) {
            return;
        }
        String title = dto.getTitle();
        // dto.getContent() is itself a JSON string, so it is parsed a second time.
        PushCustomContentBean bean = JSON.parseObject(dto.getContent(), PushCustomContentBean.class);
        if (bean == null) {
            return;
        }

        // The fixed id 0 makes each new message replace the previous notification instead of
        // stacking beside it.
        manager.notify(0, new Notification.Builder(context)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setSmallIcon(R.drawable.icon)
                .setTicker("有新消息啦")
                .setContentTitle(title)
                .setContentText(bean.getContent())
                .setAutoCancel(true)
                .build());

    }
}
