package com.beldador.nothing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.nothing.util.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The tests' one shared setup: a MockWebServer stands for the app's backend and answers each path with the JSON
 * that the test wrote for it (404, a failed request to the app, for any other path). It starts before the
 * application (call {@link #serve()} from a @BeforeClass), and the setting nothing.server points the app at it.
 * Its shadows (robolectric.properties) let the framework's own TabHost run, and let a Scroller's steps take time.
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

    /** Starts ACTIVITY as the app does (create, start, resume, visible), then lets its answers arrive. */
    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        settle();
        return started;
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
}
