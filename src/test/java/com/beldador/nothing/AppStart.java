package com.beldador.nothing;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=AppStart). Runs the app under
 * Robolectric as Android starts it: the application, then the launcher SplashActivity, or the activity that
 * -Dactivity names with the extras of -Dextras=key=value,key=value; against the backend stand-in of stubs/server on
 * the data folder of -Ddata. Prints what each screen shows, then follows the screen it moves on to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Caps the walk, so screens that start each other in a loop still end.
     */
    private static final int MOST_SCREENS = 4;

    @BeforeClass
    public static void serve() throws IOException {
        BackendStandIn standIn = new BackendStandIn(Paths.get(System.getProperty("data", "stubs/server/example")), 0);
        System.setProperty("nothing.server", standIn.url());
    }

    @Test
    public void start() throws ClassNotFoundException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(System.getProperty("activity", "com.beldador.nothing.activity.login.SplashActivity")));
        for (String extra : System.getProperty("extras", "").split(",")) {
            // Only the first '=' splits, so values may contain '='. Entries without one are
            // skipped, such as the single empty entry of the default. So id=7,q=a=b gives id 7 and
            // q a=b.
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        for (int screen = 0; screen < MOST_SCREENS && intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            Backend.settle(Duration.ofSeconds(3));
            System.out.println("== " + activity.getClass().getName());
            for (String text : Backend.texts(activity)) {
                System.out.println("  " + text);
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no component names no activity class to build, so it is printed and
            // the walk stops.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("-> " + intent);
                intent = null;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
