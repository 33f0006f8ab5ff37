/*
 * Drives the push receivers and the update download service with hand-built Intents, then reads
 * what they left on Robolectric's shadows: started activities, notifications, broadcasts, toasts
 * and files. Backend.serve runs once for the class and Backend.firstStart before every test;
 * Backend.settle follows each step that sends a request so replies arrive before the asserts. A
 * push that opens the app is followed screen by screen, from SplashActivity through MainActivity
 * to the screen the push names.
 */
package com.beldador.nothing.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.beldador.nothing.Backend;
import com.beldador.nothing.activity.login.SplashActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.receiver.DownLoadReceiver;
import com.beldador.nothing.receiver.JPushctivity;
import com.beldador.nothing.receiver.JpushReceiver;
import com.beldador.nothing.receiver.MessageReceiver;
import com.beldador.nothing.server.DownLoadService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push receivers, the screen a push opens, and the update download. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void noUser() {
        Backend.firstStart();
    }

    private static String nextStarted(Application application) {
        // getNextStartedActivity takes the next queued Intent off the queue, so calls must follow
        // the order activities were started; with nothing queued the result is null and this
        // throws.
        return shadowOf(application).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void anOpenedJpushNotificationStartsTheAppAndOpensItsTarget() {
        Application application = RuntimeEnvironment.getApplication();
        // The extra is JSON with type 2 and uid u9; by the end of the test these lead to
        // PersonCenterBackActivity for user u9.
        new JpushReceiver().onReceive(application, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":2,\"uid\":\"u9\"}"));
        Backend.settle();
        // Opening the notification reports the click: exactly one request to the click endpoint is
        // recorded.
        assertEquals(1, Backend.sent("nothing/v_16/data/common/updPushClickData.do").size());

        Intent launch = shadowOf(application).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Backend.start(SplashActivity.class, launch);
        // The splash moves on only after time passes on the main looper; advancing one second lets
        // it start MainActivity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // MainActivity, built from the Intent the splash made, starts the push target and hands on
        // the uid from the push extra.
        Intent target = Backend.started(Backend.start(MainActivity.class, main), PersonCenterBackActivity.class);
        assertEquals("u9", target.getStringExtra("back_intent_key_user_id"));
    }

    @Test
    public void aPushThatCannotBeReadFallsBackToTheLauncherThroughJPushctivity() {
        Application application = RuntimeEnvironment.getApplication();
        new JpushReceiver().onReceive(application, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "not json"));
        Intent fallback = shadowOf(application).getNextStartedActivity();
        assertEquals(JPushctivity.class.getName(), fallback.getComponent().getClassName());

        // setup runs create, start and resume; by then the activity has started SplashActivity and
        // is finishing.
        JPushctivity jump = Robolectric.buildActivity(JPushctivity.class, fallback).setup().get();
        assertEquals(SplashActivity.class.getName(), nextStarted(application));
        assertTrue(jump.isFinishing());
    }

    @Test
    public void aPassThroughMessageBecomesANotification() {
        Application application = RuntimeEnvironment.getApplication();
        // The content extra is JSON whose own content field is a JSON string: the outer title
        // becomes the notification title and the inner content its text.
        new MessageReceiver().onReceive(application, new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("content", "{\"title\":\"新品上架\",\"content\":\"{\\\"content\\\":\\\"春季搭配\\\"}\"}"));
        // The NotificationManager shadow lists every posted notification, so one message must give
        // exactly one.
        List<Notification> shown = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新品上架", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("春季搭配", shadowOf(shown.get(0)).getContentText().toString());
    }

    @Test
    public void theUpdateIsDownloadedSavedAndHandedToTheInstaller() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // answerRaw makes the download path return these raw bytes, which the test later finds in
        // the saved file.
        Backend.answerRaw("download/nothing.apk", "APK-BYTES");
        File saved = new File(Environment.getExternalStorageDirectory() + "/download", "icon.apk");
        // The folder is created beforehand; the service is given only the full file path.
        saved.getParentFile().mkdirs();
        // The service reads download_url and save_path from its start Intent; the URL is built
        // from the nothing.server system property.
        Intent intent = new Intent(application, DownLoadService.class)
                .putExtra("download_url", System.getProperty("nothing.server") + "download/nothing.apk")
                .putExtra("save_path", saved.getPath());
        // create then startCommand deliver the Intent as a normal start would; settle lets the
        // download finish.
        Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
        Backend.settle();

        assertEquals("APK-BYTES", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // The newest broadcast is the one the service sent when done, carrying is_success true.
        Intent done = shadowOf(application).getBroadcastIntents().get(shadowOf(application).getBroadcastIntents().size() - 1);
        assertEquals(DownLoadReceiver.ACTION_NAME, done.getAction());
        assertTrue(done.getBooleanExtra("is_success", false));

        // Handing that broadcast to DownLoadReceiver starts a VIEW Intent on the saved file with
        // the package-archive type.
        new DownLoadReceiver().onReceive(application, done);
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + saved.getPath(), install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aFailedOrUnfinishedDownloadSaysSo() {
        Application application = RuntimeEnvironment.getApplication();
        // Nothing is answered for this path, and the service shows its failure toast.
        File saved = new File(Environment.getExternalStorageDirectory(), "missing.apk");
        Intent intent = new Intent(application, DownLoadService.class)
                .putExtra("download_url", System.getProperty("nothing.server") + "download/missing.apk")
                .putExtra("save_path", saved.getPath());
        Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
        Backend.settle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());

        // The receiver gets a download_url extra naming a file that was never written; it shows
        // the not-finished toast and starts nothing.
        new DownLoadReceiver().onReceive(application, new Intent(DownLoadReceiver.ACTION_NAME).putExtra("download_url", saved.getPath()));
        assertEquals("还未下载完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
