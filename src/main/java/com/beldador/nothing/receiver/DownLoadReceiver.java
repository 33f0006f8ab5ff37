/*
 * Reacts to a download result broadcast by opening the system package installer on the downloaded
 * file. Only an intent with a non-empty path and a true is_success flag gets through. Any other
 * intent only shows a toast saying the download is not finished yet.
 */
package com.beldador.nothing.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beldador.nothing.util.NotificationHelper;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class DownLoadReceiver extends android.content.BroadcastReceiver {
    /**
     * DownLoadService uses this as the action of the result intents it builds.
     */
    public static final String ACTION_NAME = "com.beldador.nothing.receiver.DownLoadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Despite its name, this extra holds the local save path written by DownLoadService,
            // not a remote URL.
            String apkUrl = intent.getStringExtra("download_url");
            boolean isDownLoadFinish = intent.getBooleanExtra("is_success", false);
            // A tap on the in-progress notification sends is_success false, so it stops here.
            if (StringUtils.isEmpty(apkUrl) || !isDownLoadFinish) {
                ToastUtils.showMessage("还未下载完成");
                return;
            }
            new NotificationHelper(context).cancel();
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because a receiver's context is not an Activity.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.setDataAndType(Uri.parse("file://" + apkUrl), "application/vnd.android.package-archive");
            context.startActivity(intent2);
        } catch (Exception e) {

        }
    }
}
