/*
 * Backend.serve runs once before the test. The test goes from a first start with cleared
 * preferences, through the splash screen, which after a second starts MainActivity and finishes,
 * to MainActivity. MainActivity's tab host must hold five tabs with tag 1 selected, and
 * MainActivity itself starts WelcomeActivity.
 */
package com.beldador.nothing;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.beldador.nothing.activity.login.SplashActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.WelcomeActivity;
import com.beldador.nothing.application.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application starts in its own process, and the launcher reaches the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Test
    public void applicationStartsAndLauncherReachesMainWithTabs() {
        // firstStart clears the preferences, as on a fresh install.
        MyApplication application = (MyApplication) Backend.firstStart();
        // The process check passed: onCreate ran through to its last init calls.
        assertSame(application, MyApplication.instance2);
        assertNotNull(application.wxApi);
        assertTrue(new File(MyApplication.getFilePath()).isDirectory());

        SplashActivity splash = Backend.start(SplashActivity.class, new Intent(application, SplashActivity.class));
        // One second of looper time lets the splash screen's delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is started with the very intent the splash screen sent, extras included.
        MainActivity main = Backend.start(MainActivity.class, next);
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost_info);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        // The fifth tab's button must be on screen, not only present.
        assertTrue(tabs.getTabWidget().getChildTabViewAt(4).isShown());
        assertEquals("1", tabs.getCurrentTabTag());
        // A start that is not the end of sign-up shows the welcome screen over the main one.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
