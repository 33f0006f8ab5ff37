/*
 * Robolectric tests drive a tag's detail page, with its hot and new match lists and its follow
 * button, and the screen that manages followed tags. All network calls are answered with canned
 * replies. tag builds one reply for both lists: tag t3 with fixed counts and a single match whose
 * description is passed in, so each test can tell from the description which list a page shows.
 * The server starts once per class, and logIn stores only a user id before each test.
 */
package com.beldador.nothing.activity.tag;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.setting.SettingActivity;
import com.beldador.nothing.util.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tag's page with its hot and new matches and the follow button, and the management of the followed tags.
 */
@RunWith(RobolectricTestRunner.class)
public class TagScreensTest {
    /**
     * Used both for the match picture and for the user's head.
     */
    private static final String PICTURE = "{\"url\":\"http://127.0.0.1/p.jpg\",\"width\":300,\"height\":400}";
    /**
     * The hot list is requested when the page opens; the new list is requested when the pager
     * turns to page 1.
     */
    private static final String HOT = "nothing/v1_9/match/common/findHotListByTag.do";
    private static final String NEW = "nothing/v1_9/match/common/findNewListByTag.do";

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void logIn() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "me");
    }

    /**
     * The description is placed into the JSON without escaping, so it must contain no quote or
     * backslash.
     */
    private static String tag(String description) {
        return "{\"id\":\"t3\",\"name\":\"street\",\"matchNum\":3,\"lookNum\":1200,\"isFollow\":false,\"shareUrl\":\"http://127.0.0.1/t3\","
                + "\"dynamic\":{\"hasNextPage\":false,\"pageSize\":20,\"firstTime\":\"1\",\"list\":[{\"id\":\"d1\",\"match\":{\"id\":\"m1\","
                + "\"description\":\"" + description + "\",\"isPraise\":false,\"pictureCount\":1,\"picList\":[" + PICTURE + "],"
                + "\"user\":{\"id\":\"u1\",\"name\":\"Ada\",\"head\":" + PICTURE + "}}}]}}";
    }

    @Test
    public void tagPageShowsTheTagAndItsHotAndNewMatches() {
        Backend.answer(HOT, tag("Hot street look"));
        Backend.answer(NEW, tag("New street look"));
        TagDetailActivity activity = Backend.start(TagDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TagDetailActivity.class).putExtra("intent_key_tagid", "t3").putExtra("intent_key_tagname", "street"));

        List<String> texts = Backend.texts(activity);
        // matchNum 3 is expected as "3搭配" and lookNum 1200 as "1200浏览数".
        assertTrue(texts.toString(), texts.contains("3搭配"));
        assertTrue(texts.contains("1200浏览数"));
        assertTrue(texts.contains("Hot street look"));
        // The tag id comes from the intent_key_tagid extra.
        assertTrue(Backend.lastSent(HOT).contains("\"tagId\":\"t3\""));
        // The first picture of the first match opens MatchDetailActivity.
        activity.findViewById(R.id.iv_item_attention_one_img_one).performClick();
        assertEquals(MatchDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) activity.findViewById(R.id.activity_tag_detail_pager)).setCurrentItem(1);
        // The new list is loaded only once the pager has settled on page 1.
        Backend.settle();
        assertTrue(Backend.texts(activity).contains("New street look"));
        assertTrue(Backend.lastSent(NEW).contains("\"tagId\":\"t3\""));
    }

    @Test
    public void followingATagTogglesBetweenAddAndDelete() {
        Backend.answer(HOT, tag("Hot street look"));
        Backend.answer(NEW, tag("New street look"));
        Backend.answer("nothing/tag/addTag.do", "{}");
        Backend.answer("nothing/tag/delTag.do", "{}");
        TagDetailActivity activity = Backend.start(TagDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TagDetailActivity.class).putExtra("intent_key_tagid", "t3"));

        // isFollow is false in the reply, so the first click follows and the second unfollows.
        // Settling after each click lets that reply arrive before the state is toggled again.
        activity.findViewById(R.id.activity_tag_detail_follow).performClick();
        Backend.settle();
        assertEquals("{\"id\":\"t3\"}", Backend.lastSent("nothing/tag/addTag.do"));
        activity.findViewById(R.id.activity_tag_detail_follow).performClick();
        Backend.settle();
        assertEquals("{\"id\":\"t3\"}", Backend.lastSent("nothing/tag/delTag.do"));
    }

    @Test
    public void failedTagLoadShowsTheServersMessage() {
        // A STATUS "0" reply shows its MESSAGE as a toast and leaves the page open.
        Backend.answerRaw(HOT, "{\"STATUS\":\"0\",\"MESSAGE\":\"标签不存在\"}");
        TagDetailActivity activity = Backend.start(TagDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TagDetailActivity.class).putExtra("intent_key_tagid", "gone"));

        assertTrue(ShadowToast.showedToast("标签不存在"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void managerMovesTagsAndSavesTheFollowedOnes() {
        // t1 is both followed and in the common list, so only t3 remains unselected, which gives
        // the size of 1.
        Backend.answer("nothing/v2_1/tag/findMyList.do", "{\"list\":[{\"id\":\"t1\",\"name\":\"Street\"},{\"id\":\"t2\",\"name\":\"Boho\"}]}");
        Backend.answer("nothing/tag/common/findList.do", "{\"list\":[{\"id\":\"t1\",\"name\":\"Street\"},{\"id\":\"t3\",\"name\":\"Minimal\"}]}");
        Backend.answer("nothing/tag/addList.do", "{}");
        SettingActivity setting = Backend.start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        setting.findViewById(R.id.activity_setting_set_tips).performClick();
        // Starting the intent the settings row produced checks the route from settings as well.
        TagManagerActivity activity = Backend.start(TagManagerActivity.class, shadowOf(setting).getNextStartedActivity());

        assertEquals(1, activity.unselectedTags.size());
        // Clicking "Minimal" follows t3 and clicking "Boho" drops t2, so the save sends t1 and t3
        // in that order.
        Backend.clickText(activity.getWindow().getDecorView(), "Minimal");
        Backend.clickText(activity.getWindow().getDecorView(), "Boho");
        Backend.clickText(activity.getWindow().getDecorView(), "保存");

        assertEquals("{\"tags\":[\"t1\",\"t3\"]}", Backend.lastSent("nothing/tag/addList.do"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void managerKeepsOneTagAndAsksBeforeLeavingUnsaved() {
        Backend.answer("nothing/v2_1/tag/findMyList.do", "{\"list\":[{\"id\":\"t1\",\"name\":\"Street\"}]}");
        Backend.answer("nothing/tag/common/findList.do", "{\"list\":[]}");
        TagManagerActivity activity = Backend.start(TagManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagManagerActivity.class));

        // Dropping the only followed tag leaves none, and saving is refused.
        Backend.clickText(activity.getWindow().getDecorView(), "Street");
        Backend.clickText(activity.getWindow().getDecorView(), "保存");
        assertEquals("至少需要关注一个标签", ShadowToast.getTextOfLatestToast());

        // Back with unsaved changes opens a confirm dialog; the screen finishes only after its
        // exit button is pressed.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("标签尚未保存，确定要离开？", ((TextView) dialog.findViewById(R.id.dialog_exit_content)).getText().toString());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.dialog_exit_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
