/*
 * Covers the nearby feature with a logged-in user, both location permissions and a location fix
 * read from a system property. The nearby page fills its dynamics and users tabs through
 * pull-to-refresh loads that run after a delay, which refreshed waits out. The settings page sends
 * all three settings on each change, stores them only when the server accepts, and reports changes
 * back through its result. The location switcher asks for places around the fix, heads the list
 * with the current city and saves the tapped place.
 */
package com.beldador.nothing.version2.near;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.near.location.SwitchLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby: its dynamic and user pages, its settings, and switching the location that the geolocation gives. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    private static final String SITES = "nothing/userSite/getSiteList.do";
    private static final String SETTINGS = "nothing/nearby/setProperty.do";
    /**
     * An empty picture URL, so no image load has anything to fetch.
     */
    private static final String PIC = "{\"url\":\"\"}";
    /**
     * One dynamic with one picture and a praise count of 7, built from string pieces so PIC can be
     * inlined.
     */
    private static final String MATCH = "{\"id\":\"m1\",\"description\":\"Autumn look\",\"isPraise\":false,\"pictureCount\":1,"
            + "\"picList\":[{\"url\":\"\",\"width\":100,\"height\":150}],\"picture\":" + PIC + ",\"praiseCount\":7,"
            + "\"user\":{\"id\":\"u2\",\"name\":\"Ann\",\"head\":" + PIC + "}}";

    private Application application;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void loggedIn() {
        // Before each test: a fresh start of the application with user u1 stored and both location
        // permissions granted.
        application = Backend.firstStart();
        AppPreferences.getInstance(application).putString("sp_userid", "u1");
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A "latitude,longitude" fix. The switcher test expects exactly these numbers in its
        // request, and the property is cleared after each test so a fix never carries over.
        System.setProperty("tencent.location", "31.2304,121.4737");
    }

    @After
    public void noLocation() {
        System.clearProperty("tencent.location");
    }

    /** Lets the pull-to-refresh headers run their delayed loads. */
    private static void refreshed(Activity activity, String expected) {
        for (int i = 0; i < 8 && !Backend.texts(activity).contains(expected); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Backend.settle();
        }
    }

    @Test
    public void nearbyShowsTheDynamicsThenTheUsersAndOpensSettingsAndLocationSwitching() {
        Backend.answer("nothing/v2_4/dynamic/findIndexList.do", "{\"hasRecommendBlogger\":false,\"pageData\":{\"pageSize\":1,"
                + "\"hasNextPage\":false,\"list\":[{\"type\":1,\"dynamic\":{\"id\":\"d1\",\"match\":" + MATCH + "}}]}}");
        Backend.answer("nothing/nearby/getNearbyUserList.do", "{\"pageSize\":1,\"hasNextPage\":false,\"list\":[{\"name\":\"Lily\","
                + "\"description\":\"vintage lover\",\"head\":" + PIC + ",\"userSite\":{\"showText\":\"0.8km\"}}]}");
        NearVogueActivity near = Backend.start(NearVogueActivity.class, new Intent(application, NearVogueActivity.class));
        refreshed(near, "Autumn look");
        assertTrue(Backend.texts(near).containsAll(List.of("附近的时髦精", "动态", "用户", "Autumn look")));

        ((ViewPager) near.findViewById(R.id.activity_near_vogue_view_pager)).setCurrentItem(1);
        refreshed(near, "Lily");
        // The first users request asks for the first page, startRow 0.
        assertTrue(Backend.lastSent("nothing/nearby/getNearbyUserList.do").contains("\"startRow\":0"));
        assertTrue(Backend.texts(near).containsAll(List.of("Lily", "vintage lover", "0.8km")));

        // The settings button sits inside the title bar, so it is looked up there.
        near.findViewById(R.id.activity_near_vogue_title_bar).findViewById(R.id.action_bar_right_iv).performClick();
        assertEquals(NearSettingsActivity.class.getName(), shadowOf(near).getNextStartedActivity().getComponent().getClassName());
        near.findViewById(R.id.activity_near_vogue_switch_layout).performClick();
        assertEquals(SwitchLocationActivity.class.getName(), shadowOf(near).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSendEveryChoiceAndReportTheChangesToThePage() {
        // A stored invisible value of 1 is what checks the hide box when the page opens.
        AppPreferences.getInstance(application).putInt("sp_key_invisible", 1);
        Backend.answer(SETTINGS, "{\"invisible\":1,\"onlyShowBlogger\":0,\"showGender\":2}");
        NearSettingsActivity settings = Backend.start(NearSettingsActivity.class, new Intent(application, NearSettingsActivity.class));
        assertTrue(((CheckBox) settings.findViewById(R.id.activity_near_setting_hide_btn)).isChecked());
        assertTrue(Backend.texts(settings).contains("全部"));

        settings.findViewById(R.id.activity_near_setting_show_layout).performClick();
        // The gender choices open in a popup window, and 女生 is picked there by its text.
        Backend.withText(shadowOf(application).getLatestPopupWindow().getContentView(), "女生").performClick();
        Backend.settle();
        String body = Backend.lastSent(SETTINGS);
        // Changing one setting sends all three, with the hide value and only-blogger value
        // unchanged from their stored values.
        assertTrue(body, body.contains("\"invisible\":1") && body.contains("\"onlyShowBlogger\":0") && body.contains("\"showGender\":2"));
        assertEquals("女生", ((TextView) settings.findViewById(R.id.activity_near_setting_show_tip)).getText().toString());
        // The accepted choice is stored as 2.
        assertEquals(2, AppPreferences.getInstance(application).getInt("sp_key_show_gender"));

        settings.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Intent changes = shadowOf(settings).getResultIntent();
        // The result reports the new show value 2 and the invisible value 1.
        assertEquals(2, changes.getIntExtra(NearSettingsActivity.EXTRA_CHANGE_SHOW, -1));
        assertEquals(1, changes.getIntExtra(NearSettingsActivity.EXTRA_CHANGE_INVISIBLE, -1));
    }

    @Test
    public void aRefusedSettingShowsTheServersMessageAndLeavesTheStoredValues() {
        AppPreferences.getInstance(application).putInt("sp_key_only_show_blog", 0);
        // A raw reply with STATUS "0" is treated as refused, and MESSAGE is the text shown to the
        // user.
        Backend.answerRaw(SETTINGS, "{\"STATUS\":\"0\",\"MESSAGE\":\"设置失败\"}");
        NearSettingsActivity settings = Backend.start(NearSettingsActivity.class, new Intent(application, NearSettingsActivity.class));
        settings.findViewById(R.id.activity_near_setting_see_blogger_btn).performClick();
        Backend.settle();
        // The tap still sends onlyShowBlogger 1; the refusal comes afterwards.
        assertTrue(Backend.lastSent(SETTINGS).contains("\"onlyShowBlogger\":1"));
        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the stored 0 unchanged.
        assertEquals(0, AppPreferences.getInstance(application).getInt("sp_key_only_show_blog"));
    }

    @Test
    public void switchingLocationListsThePlacesAroundTheFixAndSavesTheOnePicked() {
        Backend.answer(SITES, "{\"city\":{\"province\":\"上海\",\"city\":\"上海市\"},\"pageSize\":1,\"hasNextPage\":false,"
                + "\"list\":[{\"title\":\"静安寺\",\"address\":\"南京西路\",\"city\":\"上海市\"}]}");
        Backend.answer("nothing/userSite/saveSite.do", "null");
        SwitchLocationActivity switching = Backend.start(SwitchLocationActivity.class, new Intent(application, SwitchLocationActivity.class));
        String body = Backend.lastSent(SITES);
        // The fix from the system property goes out as numbers, along with startRow 0 for the
        // first page.
        assertTrue(body, body.contains("\"latitude\":31.2304") && body.contains("\"longitude\":121.4737") && body.contains("\"startRow\":0"));
        // the current city heads the places
        List<String> texts = Backend.texts(switching);
        assertTrue(texts.toString(), texts.indexOf("上海市") < texts.indexOf("静安寺") && texts.contains("南京西路"));

        EditText search = switching.findViewById(R.id.activity_switch_location_search);
        search.setText("咖啡");
        // The keyboard's search action, not a button, starts the keyword search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.settle();
        assertTrue(Backend.lastSent(SITES).contains("\"keyword\":\"咖啡\""));

        // Position 0 is the current city heading, so position 1 is the first place.
        Backend.tap(switching.findViewById(R.id.activity_switch_location_list_view), 1);
        assertTrue(Backend.lastSent("nothing/userSite/saveSite.do").contains("\"title\":\"静安寺\""));
        assertEquals(Activity.RESULT_OK, shadowOf(switching).getResultCode());
        // Saving the place sets RESULT_OK and closes the switcher.
        assertTrue(switching.isFinishing());
    }

    @Test
    public void withoutPlacesAroundTheFixTheCurrentCityIsListed() {
        // The reply has no list at all, and the city still shows.
        Backend.answer(SITES, "{\"city\":{\"province\":\"上海\",\"city\":\"上海市\"},\"pageSize\":0,\"hasNextPage\":false}");
        SwitchLocationActivity switching = Backend.start(SwitchLocationActivity.class, new Intent(application, SwitchLocationActivity.class));
        assertTrue(Backend.texts(switching).toString(), Backend.texts(switching).contains("上海市"));
    }

    @Test
    public void withoutAFixNoPlacesAreAskedFor() {
        // Cleared inside the test so there is no fix from the start.
        System.clearProperty("tencent.location");
        SwitchLocationActivity switching = Backend.start(SwitchLocationActivity.class, new Intent(application, SwitchLocationActivity.class));
        assertEquals("定位失败, 请检查网络状况!", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.sent(SITES).isEmpty());
        // A failed fix only shows a toast. No places request is sent and the page stays open.
        assertFalse(switching.isFinishing());
    }
}
