package com.beldador.nothing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.StartActivityUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The tests' one shared setup: a MockWebServer stands for the app's backend and answers each path with the JSON
 * that the test wrote for it (404, a failed request to the app, for any other path). It starts before the
 * application (call {@link #serve()} from a @BeforeClass), and the setting nothing.server points the app at it.
 * Its shadows (robolectric.properties) let the framework's own TabHost run, and let a Scroller's steps take time.
 * Below it stand the helpers that the tests share: they start screens, find, type into and click their views.
 */
public final class Backend {
    private static MockWebServer server;
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    private static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private static volatile long lastAnswer;

    private Backend() {
    }

    /** Starts the backend once; each call clears its answers and requests, and the preferences that the app cached. */
    public static synchronized void serve() {
        answers.clear();
        requests.clear();
        // each application reads its own preferences, as a new process does
        AppPreferences.preferences = null;
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    requests.add(request);
                    String body = answers.get(path(request));
                    lastAnswer = System.currentTimeMillis();
                    return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
                }
            });
            // the app's loopj client shares one HttpContext between its threads, so that requests sent together could
            // fail in the client ("No wrapped connection") before reaching the backend; here they go one at a time
            HttpUtils.getClient().setThreadPool(Executors.newSingleThreadExecutor());
            try {
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("nothing.server", server.url("/").toString());
    }

    /** Answers PATH (as "nothing/x/y.do") with DATA (JSON) in the backend's envelope, status 1. */
    public static void answer(String path, String data) {
        answerRaw(path, "{\"STATUS\":\"1\",\"MESSAGE\":\"ok\",\"DATA\":" + data + "}");
    }

    /** Answers PATH with the whole BODY as it stands. */
    public static void answerRaw(String path, String body) {
        answers.put("/" + path.replaceFirst("^/+", ""), body);
    }

    /** The bodies of the requests that the app sent to PATH, in order. */
    public static List<String> sent(String path) {
        List<String> bodies = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (path(request).equals("/" + path.replaceFirst("^/+", ""))) {
                bodies.add(request.getBody().clone().readUtf8());
            }
        }
        return bodies;
    }

    /** A local upload server that the picture uploads go to (setting nothing.upload), with a token whose policy it takes. */
    public static MockWebServer uploads() {
        MockWebServer uploads = new MockWebServer();
        System.setProperty("nothing.upload", uploads.getHostName() + ":" + uploads.getPort());
        String policy = "{\"scope\":\"nothing\",\"deadline\":4102444800}";
        System.setProperty("nothing.upload.token", "ak:sign:" + Base64.encodeToString(policy.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        return uploads;
    }

    /** Stops UPLOADS and clears the settings that {@link #uploads()} made. */
    public static void stopUploads(MockWebServer uploads) throws IOException {
        System.clearProperty("nothing.upload.token");
        System.clearProperty("nothing.upload");
        uploads.shutdown();
    }

    /** Serves anew (see {@link #serve()}) and clears the preferences, as at the app's first start; returns the application. */
    public static Application firstStart() {
        serve();
        Application application = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(application);
        AppPreferences.preferences.edit().clear().commit();
        return application;
    }

    /** Serves anew (see {@link #serve()}) with USERID logged in by TOKEN; returns the application. */
    public static Application loggedIn(String userId, String token) {
        serve();
        Application application = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(application).putString("sp_userid", userId);
        AppPreferences.getInstance(application).putString("sp_usertoken", token);
        return application;
    }

    /** The body of the latest request that the app sent to PATH. */
    public static String lastSent(String path) {
        List<String> bodies = sent(path);
        return bodies.get(bodies.size() - 1);
    }

    /** An intent of the application for SCREEN. */
    public static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The activities that start() set up in this test. */
    private static final List<ActivityController<?>> startedControllers = new ArrayList<>();

    /** Starts ACTIVITY as the app does (create, start, resume, visible), then lets its answers arrive. */
    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        startedControllers.add(controller);
        settle();
        return controller.get();
    }

    /**
     * Closes the activities that start() set up, as leaving them does, so that the threads they run (a code
     * countdown ticks for a minute) end with the test instead of posting into the next one's start, and the
     * events that they take (an upload's end) no longer reach them from later tests.
     */
    public static void closeStarted() {
        for (ActivityController<?> controller : startedControllers) {
            controller.pause().stop().destroy();
        }
        startedControllers.clear();
    }

    /**
     * Runs the main looper until the app has had the backend's answers and nothing more is queued: each answer sent
     * has been followed by work on the main thread (or 2 s have passed), and the looper has been quiet for 300 ms.
     */
    public static void settle() {
        long lastWork = 0;
        long lastRequest = System.currentTimeMillis();
        int seen = requests.size();
        for (long end = lastRequest + 10000; System.currentTimeMillis() < end; ) {
            boolean pending = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            long now = System.currentTimeMillis();
            if (pending) {
                lastWork = now;
            }
            if (requests.size() != seen) {
                seen = requests.size();
                lastRequest = now;
            }
            boolean answered = lastWork >= lastAnswer || now - lastAnswer > 2000;
            if (answered && now - Math.max(lastWork, lastRequest) > 300) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Settles, lets WAIT pass on the main looper (the screens' delayed work), and settles again. */
    public static void settle(Duration wait) {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        settle();
    }

    /** A plain activity, as the screen that starts the one under test. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A plain activity that shows PAGE as its content, once its answers have arrived. */
    public static FragmentActivity host(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        settle();
        return host;
    }

    /** The next intent that the app started. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next intent that the app started for EXPECTED, past those it started for other screens. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(expected.getName()));
        return intent;
    }

    /** The next intent that ACTIVITY started for a result, which is for EXPECTED with REQUESTCODE. */
    public static Intent startedForResult(Activity activity, Class<?> expected, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Starts the screen that the app started last. */
    @SuppressWarnings("unchecked")
    public static Activity startNext() {
        Intent next = nextStarted();
        try {
            return start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen as StartActivityUtil does for a menu model, and starts what it started. */
    public static Activity openByModel(String modelJson) {
        Activity host = start(Activity.class, new Intent());
        StartActivityUtil.startByJson(host, modelJson);
        return startNext();
    }

    /** Lets the loopj answers arrive until TEXT shows; returns the texts of ACTIVITY's screen. */
    public static List<String> waitFor(Activity activity, String text) {
        for (int i = 0; i < 20 && !texts(activity).contains(text); i++) {
            // the pages draw their lists a moment after the answers (Handler.postDelayed)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            settle();
        }
        List<String> texts = texts(activity);
        assertTrue(text + " not in " + texts, texts.contains(text));
        return texts;
    }

    /** Clicks VIEW, then lets what it started settle. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** Clicks the view ID of ACTIVITY, then lets what it started settle. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks the first shown view under ROOT that shows TEXT, or its nearest parent that listens, then settles. */
    public static void clickText(View root, String text) {
        View view = withText(root, text, true);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Types TEXT into the field ID of ACTIVITY. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the item at POSITION of a list that takes its taps through RecyclerItemClickListener. */
    public static void tap(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, item.getLeft() + 2, item.getTop() + 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, item.getLeft() + 2, item.getTop() + 2, 0));
        settle();
    }

    /** The first view under ROOT that shows TEXT, shown or not. */
    public static View withText(View root, String text) {
        return withText(root, text, false);
    }

    private static View withText(View root, String text, boolean shownOnly) {
        if ((!shownOnly || root.isShown()) && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text, shownOnly);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text field under ROOT. */
    public static EditText firstEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts that ACTIVITY's screen shows, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String path(RecordedRequest request) {
        return request.getPath().replaceFirst("\\?.*", "").replaceAll("/+", "/");
    }

    /** Lets the framework's own TabHost run in place of Robolectric's, which never adds the tab buttons. */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** A Scroller whose each step lets one frame pass, so a scroll that re-posts itself ends while the looper idles. */
    @Implements(android.widget.Scroller.class)
    public static class SteppingScroller {
        @RealObject
        private android.widget.Scroller realScroller;

        @Implementation
        protected boolean computeScrollOffset() {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            return reflector(ScrollerReflector.class, realScroller).computeScrollOffset();
        }
    }

    @ForType(android.widget.Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }

    /**
     * Runs before each test's application is set up (META-INF/services names it to Robolectric): lets the answers
     * that the last test left in flight arrive, then drops what they posted to the main thread, where no
     * application runs yet.
     */
    public static class QuietStart implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            try {
                for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() - lastAnswer < 300 && System.currentTimeMillis() < end; ) {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowPausedLooper.resetLoopers();
            startedControllers.clear();
        }
    }
}
