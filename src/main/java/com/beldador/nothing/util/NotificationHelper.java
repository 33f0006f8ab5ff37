/*
 * Builds and posts one app notification through NotificationCompat and plays a short notification
 * sound with throttling. An instance holds one builder: showNotification configures it, show()
 * builds and posts it under a fixed id, and cancel() removes it. Because the id never changes,
 * each post replaces the previous one. playSound is static and shares one SoundPool and one
 * throttle flag across all callers.
 */
package com.beldador.nothing.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.app.NotificationCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;

public class NotificationHelper {
    private Context context;
    private NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    private Notification notification;
    /**
     * All posts from this helper use this single id, so only one of its notifications is visible
     * at a time.
     */
    private int notificationId = 7;//标识
    /**
     * Created lazily on the first playSound call and kept for the life of the process.
     */
    private static SoundPool soundPool;
    private static boolean canPlaySound = true;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
    }

    /**
     * Only configures the builder; nothing appears until show() is called. Note the mapping: title
     * goes to the ticker, message to the content title, and ticker to the content text.
     */
    public void showNotification(PendingIntent resultPendingIntent, int drawableId, String title, String message, String ticker) {
        builder.setContentIntent(resultPendingIntent);
        builder.setSmallIcon(drawableId);
        builder.setTicker(title);
        builder.setContentTitle(message);
        builder.setContentText(ticker);
        builder.setWhen(System.currentTimeMillis());
        // The large icon is decoded from the same drawable resource as the small icon, through the
        // application's resources rather than the passed context.
        builder.setLargeIcon(BitmapFactory.decodeResource(MyApplication.instance2.getResources(), drawableId));
        // With autoCancel and ongoing both false, tapping does not remove the notification but the
        // user can swipe it away. Defaults of 0 turn off the default sound, vibration and lights.
        builder.setAutoCancel(false);
        builder.setOngoing(false);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setDefaults(0);
    }

    public static void showDefaultNotification(Context context, String title, String contentText, Intent notificationIntent) {
    }

    /**
     * Builds from the builder's current state each time, so calling showNotification again and
     * then show() refreshes the same notification.
     */
    public void show() {
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    public void cancel() {
        notificationManager.cancel(notificationId);
    }

    /**
     * The pool allows one stream at a time. After a sound plays, further calls are ignored for 1.5
     * seconds: calls at 0s and 1s play once, and a call at 2s plays again. A background thread
     * sleeps and then reopens the flag.
     */
    public static void playSound(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 5);
            soundPool.load(context, R.raw.notification, 1);
        }
        if (canPlaySound) {
            soundPool.play(1, 1, 1, 0, 0, 1);
            canPlaySound = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500L);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    canPlaySound = true;
                }
            }).start();
        }
    }
}
