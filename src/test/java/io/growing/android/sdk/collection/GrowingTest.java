/*
 * Starts the analytics SDK against a local MockWebServer collector and checks what it sends there:
 * a Snappy-compressed event batch on flush, a plain JSON crash report through the default
 * uncaught-exception handler, and the tag calls made by the circle tools. startCollector sets the
 * growing.server property before the test calls startTracing, and remembers the default exception
 * handler so that stopCollector can restore it. The test reads requests in arrival order with
 * next, so its calls must follow the order in which the SDK sends them.
 */
package io.growing.android.sdk.collection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.activity.login.FeedBackActivity;

import io.growing.android.sdk.R;
import io.growing.android.sdk.circle.FloatView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The GrowingIO SDK as an app starts it (Growing.startTracing): its events reach the collector, a crash is reported,
 * and a shake opens the circle tools, whose float button circles the page and saves its tag.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowingTest {
    /**
     * Serves every SDK request; its responses are decided by path alone in the dispatcher below.
     */
    private MockWebServer collector;
    /**
     * Holds the default exception handler from before the test, because the test replaces it and
     * the SDK installs its own.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void startCollector() throws Exception {
        Backend.serve();
        collector = new MockWebServer();
        collector.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query string is stripped before matching, so /android/events?stm=… and
                // similar paths compare on their path only.
                String path = request.getPath().replaceFirst("\\?.*", "");
                // A GET on /mobile/tags returns an empty tag list; other methods on that path fall
                // through to the saved-tag answer below.
                if (path.equals("/mobile/tags") && request.getMethod().equals("GET")) {
                    return new MockResponse().setBody("[]");
                } else if (path.equals("/mobile/tags/realtime")) {
                    // The realtime answer is one series named clicks, which gives the tag dialog
                    // data to draw its chart from.
                    return new MockResponse().setBody("[{\"label\":\"clicks\",\"color\":\"#FF0000\",\"data\":[{\"x\":0,\"y\":3}]}]");
                } else if (path.equals("/mobile/tags")) {
                    return new MockResponse().setBody("{\"id\":\"t1\",\"name\":\"Feedback page\",\"eventType\":\"page\",\"attrs\":{}}");
                }
                // Any other path, the event and crash uploads included, gets an empty JSON object.
                return new MockResponse().setBody("{}");
            }
        });
        collector.start();
        // collector.url("") ends with a slash, which is removed so that paths beginning with a
        // slash join onto it with a single slash.
        System.setProperty("growing.server", collector.url("").toString().replaceFirst("/$", ""));
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void stopCollector() throws Exception {
        // growing.server stays on this machine for the SDK's later flushes
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        collector.shutdown();
    }

    private RecordedRequest next(String path) throws InterruptedException {
        // Each wait lasts up to 10 seconds. Requests that do not match the prefix are dropped for
        // good, so a later call cannot find them, and a timeout ends the loop with the error
        // below.
        for (RecordedRequest request; (request = collector.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            if (request.getPath().startsWith(path)) {
                return request;
            }
        }
        throw new AssertionError("nothing sent to " + path);
    }

    private static void touch(View view, int action) {
        // The down time and the event time are both now, at point (10, 10) with no meta state, so
        // a DOWN and UP pair reads as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void startTracingSendsEventsAndCrashesAndTheCircleToolsSaveATag() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // The meta-data flag turns the tag editor on, and it must be in place before startTracing
        // reads the application info.
        metaData.putBoolean("io.growing.android.GConfig.EnableTagEditor", true);
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = metaData;
        SensorManager sensors = (SensorManager) application.getSystemService(SensorManager.class);
        // Registers an accelerometer so that the SDK's shake listener has a sensor and the sensor
        // event later on reaches it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        Throwable[] handedOn = new Throwable[1];
        // The SDK's crash handler is installed on top of this one, which is how the test can see
        // the error passed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn[0] = error);
        Growing growing = Growing.startTracing(application, "acc-1");
        // Custom slot 1 is sent as key:value, and the visit row below carries level:gold.
        Growing.setCS1("level", "gold");
        Activity page = Backend.start(FeedBackActivity.class, new Intent(application, FeedBackActivity.class));

        // the visit and the page are kept, then sent Snappy-compressed on a flush; a stored row that is not JSON is
        // skipped and the rows after it still go
        MessageProcessor.getInstance().persistEvent("{not json");
        MessageProcessor.getInstance().persistEvent("{\"t\":\"after-bad-row\"}");
        growing.flush();
        RecordedRequest events = next("/android/events?stm=");
        // The body is Snappy-compressed across its full length, then decoded as UTF-8 JSON with
        // the account under ai and the rows under l.
        JSONObject batch = new JSONObject(new String(org.iq80.snappy.Snappy.uncompress(events.getBody().readByteArray(), 0,
                (int) events.getBodySize()), StandardCharsets.UTF_8));
        assertEquals("acc-1", batch.getString("ai"));
        JSONArray list = batch.getJSONArray("l");
        assertEquals("vst", list.getJSONObject(0).getString("t"));
        assertEquals("level:gold", list.getJSONObject(0).getString("cs1"));
        assertTrue(list.toString(), list.toString().contains("FeedBackActivity"));
        // The last row is the one stored after the unparsable one, so the bad row did not stop the
        // rows after it.
        assertEquals("after-bad-row", list.getJSONObject(list.length() - 1).getString("t"));

        // a crash is reported with the account, then handed on
        IllegalStateException boom = new IllegalStateException("boom");
        // Calls the handler directly instead of throwing, so the test thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        // The crash report is read as plain UTF-8 JSON, not uncompressed like the event batch.
        JSONObject crash = new JSONObject(next("/android/events").getBody().readUtf8());
        assertTrue(crash.getString("STACK_TRACE").contains("boom"));
        assertTrue(crash.getString("CUSTOM_DATA").contains("ACCOUNT_ID = acc-1"));
        assertEquals(boom, handedOn[0]);

        // a shake opens the circle modes; the direct mode puts the float button on the page
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{25, 0, 9.8f}).build());
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("打开APP直接圈选", shadowOf(modes).getItems()[0]);
        shadowOf(modes).clickOnItem(0);
        // The float button is child 1 of the hooked view group that the SDK wraps around the page.
        View floatView = HookedViewGroup.findHookedViewGroup(page).getChildAt(1);
        assertTrue(floatView instanceof FloatView && floatView.isShown());

        // a tap on it circles the whole page: the tag dialog shows its chart and saves the name typed
        touch(floatView, MotionEvent.ACTION_DOWN);
        touch(floatView, MotionEvent.ACTION_UP);
        // Picks the third entry of the list dialog that the tap opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Backend.settle();
        assertNotNull(next("/mobile/tags/realtime"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(dialog.findViewById(R.id.line_chart).isShown());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Feedback page");
        dialog.findViewById(R.id.btn_save).performClick();
        Backend.settle();
        // This must come after the realtime request is read, because that path also starts with
        // /mobile/tags.
        JSONObject tag = new JSONObject(next("/mobile/tags").getBody().readUtf8());
        assertEquals("Feedback page", tag.getString("name"));
        // After a successful save the button's text changes to the saved message.
        assertEquals("保存成功", ((Button) dialog.findViewById(R.id.btn_save)).getText().toString());
        // the dialog stays open, so the screenshot it shows must still be drawable
        assertFalse(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.screenshot)).getDrawable()).getBitmap().isRecycled());
    }
}
