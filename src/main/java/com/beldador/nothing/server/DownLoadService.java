/*
 * Runs one file download in the background. The first start command reads the URL and save path,
 * shows a progress notification and starts a FileDownloader whose listener updates that
 * notification. On completion it sends an ordered broadcast with success true and stops. On error
 * it toasts, cancels the notification and stops. The notification's tap sends the same result
 * intent with success false.
 */
package com.beldador.nothing.server;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.beldador.nothing.R;
import com.beldador.nothing.receiver.DownLoadReceiver;
import com.beldador.nothing.util.FileDownloader;
import com.beldador.nothing.util.NotificationHelper;
import com.taltato.common.util.ToastUtils;

import java.io.File;

public class DownLoadService extends Service {
    String downloadUrl;
    String savePath;
    File saveFile;
    FileDownloader downloader;
    NotificationHelper notificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A non-null downloader means a download is already running, so later start commands are
        // ignored.
        if (downloader == null) {
            startDownload(intent);
        }
        // The system redelivers the last intent if the process is killed, and the fresh instance
        // then starts the download again.
        return START_REDELIVER_INTENT;
    }


    private void startDownload(Intent intent) {
        if (intent == null) {
            ToastUtils.showMessage("下载失败, 请重新尝试");
            stopSelf();
            return;
        }
        downloadUrl = intent.getStringExtra("download_url");
        savePath = intent.getStringExtra("save_path");
        saveFile = new File(savePath);
        notificationHelper = new NotificationHelper(getBaseContext());
        showProgressNotification(notificationHelper);
        downloader = new FileDownloader(downloadUrl, savePath, new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress, int maxprogress) {
                notificationHelper.builder.setProgress(progress, maxprogress, false);
                notificationHelper.show();
            }

            @Override
            public void onComplete() {
                // setProgress(0, 0, false) removes the progress bar from the notification.
                notificationHelper.builder.setContentText("下载完成").setProgress(0, 0, false);
                notificationHelper.show();
                getBaseContext().sendOrderedBroadcast(createResultIntent(true), null);
                stopSelf();
            }

            @Override
            public void onError() {
                ToastUtils.showMessage("下载失败");
                notificationHelper.cancel();
                stopSelf();
            }
        });
        downloader.start();
    }

    private void showProgressNotification(NotificationHelper notificationHelper) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, createResultIntent(false), 0);
        notificationHelper.showNotification(pendingIntent, R.drawable.ic_launcher, "正在更新NOTHING", "NOTHING", "正在下载中");
    }

    private Intent createResultIntent(boolean success) {
        Intent intent = new Intent(DownLoadReceiver.ACTION_NAME);
        // Holds the save path, not the URL. Concatenating with an empty string turns a null path
        // into the text null.
        intent.putExtra("download_url", savePath + "");
        intent.putExtra("is_success", success);
        return intent;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
