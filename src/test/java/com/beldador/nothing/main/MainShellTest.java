/*
 * Exercises the main screen's tab host, the splash-to-main path, the welcome picture, the debug
 * test screen, the notice dialogs and the version-2 pages hosted on their own. Each test starts
 * from Backend.firstStart with no user, and logIn writes the id, name and type straight to
 * AppPreferences when a test needs one. Tabs are chosen through TabHost.setCurrentTab or by
 * clicking publishButton, and follow-on screens are read with Backend.started or
 * getNextStartedActivity. Time-driven behaviour is run by idling the main looper for the needed
 * duration.
 */
package com.beldador.nothing.main;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.login.SplashActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.WelcomeActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.webview.InviteWebviewActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.common.CommonTestActivity;
import com.beldador.nothing.view.PublishPopupWindow;
import com.beldador.nothing.version2.common.discover.DisCoverFragment;
import com.beldador.nothing.version2.login.login.LoginMainActivity;
import com.beldador.nothing.version2.main.main.MainFragment;
import com.beldador.nothing.version2.main.me.PersonalCenterFragment;
import com.beldador.nothing.version2.main.rank.RankFragment;
import com.beldador.nothing.version2.main.search.SearchFragment;
import com.beldador.nothing.version2.main.shopping.ShoppingFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, the welcome picture, the test screen, and the version-2 main pages. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private Application application;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void loggedOut() {
        application = Backend.firstStart();
    }

    /**
     * Writes the preferences that the screens read as the logged-in user. The type is stored as a
     * string; with type 2, PersonalCenterFragment shows its verified mark.
     */
    private void logIn(String type) {
        AppPreferences.getInstance(application).putString("sp_userid", "u7");
        AppPreferences.getInstance(application).putString("sp_username", "Lin");
        AppPreferences.getInstance(application).putString("sp_user_type", type);
    }

    @Test
    public void theMeTabLoadsTheUsersProfile() {
        logIn("1");
        Backend.answer("nothing/user/getUser.do", "{\"id\":\"u7\",\"name\":\"Lin Mei\",\"description\":\"爱穿搭\",\"type\":1,"
                + "\"gender\":2,\"bloggerCps\":\"5\",\"head\":{\"url\":\"http://img/7.png\"}}");
        MainActivity main = Backend.start(MainActivity.class, new Intent(application, MainActivity.class));
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost_info);
        tabs.setCurrentTab(4);
        // Index 4 carries tag 5, since tags run one above the index, as the later switch to index
        // 0 with tag 1 shows. Backend.settle runs before the profile texts are read.
        Backend.settle();

        assertEquals("5", tabs.getCurrentTabTag());
        List<String> texts = Backend.texts(main);
        assertTrue(texts.toString(), texts.contains("Lin Mei"));
        // bloggerCps arrives as the string 5 and is stored as the int 5 under sp_blog_cps.
        assertEquals(5, AppPreferences.getInstance(main).getInt("sp_blog_cps"));
        tabs.setCurrentTab(0);
        assertEquals("1", tabs.getCurrentTabTag());
    }

    @Test
    public void tabsThatNeedALoginOpenItAndStayOnHome() {
        MainActivity main = Backend.start(MainActivity.class, new Intent(application, MainActivity.class));
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost_info);
        // Without a user, index 1 opens the login screen, and the host stays on tag 1.
        tabs.setCurrentTab(1);
        assertEquals("1", tabs.getCurrentTabTag());
        Backend.started(main, LoginMainActivity.class);
        // The centre tab is pressed through its view rather than by setCurrentTab, and it too asks
        // for a login without leaving tag 1.
        Backend.click(publishButton(tabs));
        Backend.started(main, LoginMainActivity.class);
        assertEquals("1", tabs.getCurrentTabTag());
        // Index 3 needs no login, so the host moves to its tag 4.
        tabs.setCurrentTab(3);
        assertEquals("4", tabs.getCurrentTabTag());
    }

    @Test
    public void theCentreTabOpensThePublishChooserWhoseLookGoesToThePhotoPicker() {
        logIn("1");
        // The first-published flag and the storage permission are both set before the path starts.
        AppPreferences.getInstance(application).putBoolean("sp_key_first_published", true);
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Backend.start(SplashActivity.class, new Intent(application, SplashActivity.class));
        // One second of main-looper time lets the splash screen's delayed step run and start
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = Backend.start(MainActivity.class, Backend.started(splash, MainActivity.class));

        Backend.click(publishButton((TabHost) main.findViewById(R.id.tabhost_info)));
        PopupWindow chooser = shadowOf(application).getLatestPopupWindow();
        assertTrue(chooser instanceof PublishPopupWindow && chooser.isShowing());
        // Choosing the look item closes the chooser and opens the photo picker with a limit of 9
        // pictures.
        Backend.click(chooser.getContentView().findViewById(R.id.popup_publish_item_look));
        assertFalse(chooser.isShowing());
        assertEquals(9, Backend.started(main, PhotoPickerActivity.class).getIntExtra("MAX_COUNT", 0));
    }

    /** The view that a finger on the centre tab's indicator hits. */
    private static View publishButton(TabHost tabs) {
        return tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.rl_background);
    }

    @Test
    public void theWelcomeScreenShowsTheStartPictureAndLeadsToItsUser() {
        // The start-picture reply gives the user id that the later click passes on, plus the name
        // and text shown on the screen.
        Backend.answer("nothing/common/v1_8/getAppStartPic.do", "{\"userId\":\"u3\",\"name\":\"Amy\",\"content\":\"今日穿搭\","
                + "\"picture\":{\"url\":\"http://img/3.png\"}}");
        MainActivity main = Backend.start(MainActivity.class, new Intent(application, MainActivity.class));
        // MainActivity starts the welcome screen itself, so it is launched here from that intent.
        WelcomeActivity welcome = Backend.start(WelcomeActivity.class, Backend.started(main, WelcomeActivity.class));
        assertTrue(Backend.texts(welcome).contains("Amy"));
        assertTrue(Backend.texts(welcome).contains("今日穿搭"));
        assertTrue(welcome.findViewById(R.id.iv_usericon).isShown());

        // Clicking the picture opens that user's page with their id under back_intent_key_user_id
        // and closes the welcome screen.
        welcome.findViewById(R.id.activity_welcome_main).performClick();
        Intent user = shadowOf(welcome).getNextStartedActivity();
        assertEquals(PersonCenterBackActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("u3", user.getStringExtra("back_intent_key_user_id"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theWelcomeScreenClosesByItself() {
        WelcomeActivity welcome = Backend.start(WelcomeActivity.class, new Intent(application, WelcomeActivity.class));
        assertFalse(welcome.isFinishing());
        // After three seconds of looper time, the welcome screen has finished on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void inDebugModeTheMeTabTitleOpensTheTestScreenWithTheDiscoverPage() {
        logIn("1");
        MainActivity main = Backend.start(MainActivity.class, new Intent(application, MainActivity.class));
        // debugMode is a static field, so it is restored in finally; otherwise later tests in the
        // same JVM would run in debug mode.
        ServerConfig.debugMode = true;
        try {
            main.findViewById(R.id.activity_main_tab_me_actionbar).findViewById(R.id.action_bar_title).performClick();
        } finally {
            ServerConfig.debugMode = false;
        }
        // The request count is taken before the test screen starts, so the later comparison shows
        // that the discover page made a request of its own.
        int asked = Backend.sent("nothing/v_21/blogger/hot.do").size();
        CommonTestActivity test = Backend.start(CommonTestActivity.class, Backend.started(main, CommonTestActivity.class));
        assertTrue(test.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DisCoverFragment);
        assertTrue(Backend.sent("nothing/v_21/blogger/hot.do").size() > asked);
    }

    @Test
    public void eachNoticeDialogOpensItsOwnPageAndClosesItself() {
        logIn("1");
        // The reply holds two notices of type 3, each with its own page link; the first shown
        // dialog that holds the notice image is the one picked.
        Backend.answer("nothing/v2/user/getNotice.do", "{\"list\":[{\"type\":3,\"contentUrl\":\"http://127.0.0.1:1/first\"},"
                + "{\"type\":3,\"contentUrl\":\"http://127.0.0.1:1/second\"}]}");
        MainActivity main = Backend.start(MainActivity.class, new Intent(application, MainActivity.class));
        Dialog first = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.dialog_notice_iv) != null).findFirst().get();

        // Clicking the image closes that dialog and opens the web screen with the first notice's
        // link under webview_url.
        first.findViewById(R.id.dialog_notice_iv).performClick();
        assertFalse(first.isShowing());
        assertEquals("http://127.0.0.1:1/first", Backend.started(main, InviteWebviewActivity.class).getStringExtra("webview_url"));
    }

    // No screen of the app adds the version-2 main pages (MainActivity hosts its tabs with view controllers), so they are
    // hosted here as fragments.
    @Test
    public void theVersion2PagesShowTheirLayouts() {
        // Each page is attached to a host activity by Backend.host, and its root view must then be
        // on screen.
        for (Fragment page : new Fragment[]{new MainFragment(), new SearchFragment(), new ShoppingFragment()}) {
            Backend.host(page);
            assertTrue(page.getView().isShown());
        }
    }

    @Test
    public void thePersonalCenterPageShowsTheUserAndOpensTheirPage() {
        logIn("2");
        AppPreferences.getInstance(application).putString("sp_key_user_desc", "爱穿搭");
        PersonalCenterFragment page = new PersonalCenterFragment();
        FragmentActivity host = Backend.host(page);
        // The stored name and description are shown, and type 2 brings up the verified mark, while
        // the left part of the action bar stays hidden on this page.
        assertTrue(Backend.texts(host).contains("Lin"));
        assertTrue(Backend.texts(host).contains("爱穿搭"));
        assertTrue(host.findViewById(R.id.fragment_tab_me_is_verified).isShown());
        assertFalse(host.findViewById(R.id.action_bar_left_part).isShown());

        // The user info row opens the user's own page.
        host.findViewById(R.id.fragment_tab_main_user_info_rl).performClick();
        assertEquals(PersonCenterBackActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePersonalCenterPageAsksALoggedOutUserToLogIn() {
        FragmentActivity host = Backend.host(new PersonalCenterFragment());
        // With no user stored, the page shows the login string, and the same row opens the login
        // screen instead.
        assertTrue(Backend.texts(host).contains(application.getString(R.string.login)));
        host.findViewById(R.id.fragment_tab_main_user_info_rl).performClick();
        assertEquals(LoginMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRankPageShowsItsTwoListsAndFiltersBySex() {
        FragmentActivity host = Backend.host(new RankFragment());
        List<String> texts = Backend.texts(host);
        // Both list titles and the 24-hour label appear on the page.
        assertTrue(texts.toString(), texts.contains("搭配") && texts.contains("博主"));
        assertTrue(texts.contains(application.getString(R.string.rank24h)));
        // Picking male sets the sex label and hides the choice panel.
        host.findViewById(R.id.rank_choose_sex_m).performClick();
        assertEquals("性别:男", ((TextView) host.findViewById(R.id.rank_choose_sex)).getText().toString());
        assertFalse(host.findViewById(R.id.rank_choose_sex_part).isShown());
    }
}
