package com.beldador.nothing;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.beldador.nothing.activity.login.SplashActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.WelcomeActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.login.login.LoginMainActivity;
import com.beldador.nothing.view.PublishPopupWindow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        MyApplication application = (MyApplication) Backend.firstStart();
        // The process check passed: onCreate ran through to its last init calls.
        assertSame(application, MyApplication.instance2);
        assertNotNull(application.wxApi);
        assertTrue(new File(MyApplication.getFilePath()).isDirectory());

        MainActivity main = fromLauncher(application);
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost_info);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertTrue(tabs.getTabWidget().getChildTabViewAt(4).isShown());
        assertEquals("1", tabs.getCurrentTabTag());
        // A start that is not the end of sign-up shows the welcome screen over the main one.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logged out, a tap on the centre (publish) tab opens the login screen, and the current tab stays.
        Backend.click(publishButton(tabs));
        Backend.started(main, LoginMainActivity.class);
        assertEquals("1", tabs.getCurrentTabTag());
    }

    @Test
    public void loggedInCentreTabOpensPublishChooserWhoseLookGoesToPhotoPicker() {
        Application application = Backend.loggedIn("u1", "t1");
        AppPreferences.getInstance(application).putBoolean("sp_key_first_published", true);
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = fromLauncher(application);

        Backend.click(publishButton((TabHost) main.findViewById(R.id.tabhost_info)));
        PopupWindow chooser = shadowOf(application).getLatestPopupWindow();
        assertTrue(chooser instanceof PublishPopupWindow && chooser.isShowing());
        Backend.click(chooser.getContentView().findViewById(R.id.popup_publish_item_look));
        assertFalse(chooser.isShowing());
        assertEquals(9, Backend.started(main, PhotoPickerActivity.class).getIntExtra("MAX_COUNT", 0));
    }

    /** The launcher's way to the main screen: the splash screen, then the screen it starts. */
    private static MainActivity fromLauncher(Application application) {
        SplashActivity splash = Backend.start(SplashActivity.class, new Intent(application, SplashActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Backend.start(MainActivity.class, next);
    }

    /** The view that a finger on the centre tab's indicator hits. */
    private static View publishButton(TabHost tabs) {
        return tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.rl_background);
    }
}
