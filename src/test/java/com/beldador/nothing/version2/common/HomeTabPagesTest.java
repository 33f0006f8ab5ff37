/*
 * Drives the pages of MainActivity's home tab against canned server answers, and checks what they
 * show and which requests they send. serve registers a default answer for each path the pages
 * load. Tests that change an answer call serve again in finally, which puts the default index
 * answer back for later tests. Screens are started through Backend, and waitFor and waitForRequest
 * let pending answers arrive by settling repeatedly before anything is asserted. Request checks
 * count from the size of Backend.sent taken before the action, so requests sent earlier do not
 * shift the indexes.
 */
package com.beldador.nothing.version2.common;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.version2.common.attention.AttentionFragment;
import com.beldador.nothing.version2.common.discover.DisCoverFragment;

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

/** The pages of MainActivity's home tab (关注, 精选, 发现), as MainTabsController hosts them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabPagesTest {
    private static final String PIC = "{\"url\":\"http://127.0.0.1:1/p.png\",\"width\":100,\"height\":150}";
    /**
     * USER is nested inside MATCH. The hot and recommended blogger answers reuse it with the name
     * swapped by replace, so each list shows a name that no other answer contains.
     */
    private static final String USER = "{\"id\":\"u1\",\"name\":\"Blogger Ann\",\"description\":\"likes coats\",\"head\":" + PIC
            + ",\"cover\":" + PIC + ",\"dynamics\":[],\"tagList\":[\"chic\"]}";
    /**
     * The match description and its user's name are the texts that
     * choicenessIsTheHomePageThatOpens looks for.
     */
    private static final String MATCH = "{\"id\":\"m1\",\"description\":\"Autumn look\",\"isPraise\":false,\"pictureCount\":1,"
            + "\"picList\":[" + PIC + "],\"picture\":" + PIC + ",\"user\":" + USER + ",\"praiseCount\":7}";
    private static final String INDEX = "nothing/v2_4/dynamic/findIndexList.do";
    private static final String RECOMMEND = "nothing/v_21/blogger/recommend.do";

    @BeforeClass
    public static void serve() {
        Backend.serve();
        Backend.answer("nothing/banner/v_21/common/findList.do", "{\"list\":[{\"id\":\"b1\",\"title\":\"Banner\",\"type\":3,\"picture\":" + PIC + "}]}");
        Backend.answer("nothing/common/home/getEntranceList.do", "{\"list\":[{\"title\":\"Hot Topic One\",\"subtitle\":\"this week\",\"picture\":" + PIC + "}]}");
        // The default index answer holds one entry carrying a match, on a single page with no next
        // page.
        Backend.answer(INDEX, "{\"hasRecommendBlogger\":false,\"pageData\":{\"pageSize\":1,\"hasNextPage\":false,"
                + "\"list\":[{\"type\":1,\"dynamic\":{\"id\":\"d1\",\"match\":" + MATCH + "}}]}}");
        Backend.answer("nothing/v_21/blogger/hot.do", "{\"list\":[" + USER.replace("Blogger Ann", "Hot Hannah") + "]}");
        Backend.answer("nothing/v_21/blogger/new.do", "{\"list\":[" + MATCH + "]}");
        // hasNextPage is true and pageSize is 1, so the discover page can keep asking for more.
        // The test expects startRow to step by one on each call.
        Backend.answer(RECOMMEND, "{\"list\":[" + USER.replace("Blogger Ann", "Reco Rita") + "],\"pageSize\":1,\"hasNextPage\":true}");
    }

    private static MainActivity start() {
        return Backend.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Settles at most 10 times and stops as soon as the text is shown. It then asserts that the
     * text is there, with the whole text list in the failure message. It returns that list so
     * callers can check further texts from the same snapshot.
     */
    private static List<String> waitFor(MainActivity main, String text) {
        for (int i = 0; i < 10 && !Backend.texts(main).contains(text); i++) {
            Backend.settle();
        }
        List<String> texts = Backend.texts(main);
        assertTrue(text + " not in " + texts, texts.contains(text));
        return texts;
    }

    /** Lets the answers arrive until PATH has had COUNT requests. */
    private static void waitForRequest(String path, int count) {
        for (int i = 0; i < 10 && Backend.sent(path).size() < count; i++) {
            Backend.settle();
        }
        // The extra settle after the count is reached lets the answer to the last request be
        // handled. This method asserts nothing, so callers check the count themselves.
        Backend.settle();
    }

    @Test
    public void choicenessIsTheHomePageThatOpens() {
        MainActivity main = start();

        // Item 1 is the middle one of the three pages, the second one named in the class comment.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.tab_main_pager)).getCurrentItem());
        List<String> texts = waitFor(main, "Autumn look");
        assertTrue(texts.toString(), texts.contains("Hot Topic One") && texts.contains("Blogger Ann"));
    }

    @Test
    public void attentionLoadsWhenChosenAndLeavesTheScreenFree() {
        MainActivity main = start();
        // Taken after start, so only the request caused by switching to page 0 is counted.
        int sent = Backend.sent(INDEX).size();

        ((ViewPager) main.findViewById(R.id.tab_main_pager)).setCurrentItem(0);
        waitForRequest(INDEX, sent + 1);

        assertEquals(sent + 1, Backend.sent(INDEX).size());
        // The request at index sent is the first one after the switch, and it must ask for the
        // first row.
        assertTrue(Backend.sent(INDEX).get(sent).contains("\"startRow\":0"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown or when the latest one is closed.
        assertFalse("a loading dialog stays over the list", dialog != null && dialog.isShowing());
    }

    @Test
    public void aRecommendedBloggerShownWithTheFollowIconIsFollowed() {
        // With isAttention 1 the blogger is listed with the follow icon, so clicking it must send
        // a follow and no cancel.
        Backend.answer(INDEX, "{\"hasRecommendBlogger\":true,\"bloggerList\":[{\"userId\":\"u5\",\"userName\":\"Reco Rob\",\"isAttention\":1}]}");
        Backend.answer("nothing/user/addAttention.do", "{\"attentionNum\":1}");
        try {
            FragmentActivity host = Backend.host(AttentionFragment.newInstance(false));
            Backend.waitFor(host, "Reco Rob");
            Backend.click(host.findViewById(R.id.item_attention_recommend_follow));
            assertTrue(Backend.sent("nothing/user/cancelAttention.do").isEmpty());
            assertTrue(Backend.lastSent("nothing/user/addAttention.do").contains("\"byUserId\":\"u5\""));
        } finally {
            // Restores the default index answer for the tests that follow.
            serve();
        }
    }

    @Test
    public void aFollowedVideoShowsItsTitleAndItsAuthorsDescriptionApart() {
        // One followed entry carrying a video whose blogger is USER, so the blogger's description
        // "likes coats" should appear apart from the title.
        Backend.answer(INDEX, "{\"hasRecommendBlogger\":false,\"pageData\":{\"pageSize\":1,\"hasNextPage\":false,"
                + "\"list\":[{\"type\":9,\"video\":{\"id\":\"v1\",\"title\":\"Rain walk\",\"picture\":" + PIC + ",\"blogger\":" + USER + "}}]}}");
        try {
            FragmentActivity host = Backend.host(AttentionFragment.newInstance(false));
            List<String> texts = Backend.waitFor(host, "Rain walk");
            assertTrue(texts.toString(), texts.contains("likes coats"));
        } finally {
            serve();
        }
    }

    @Test
    public void aFailedVideoLikeIsSentOnceAndPutBack() {
        Backend.loggedIn("u9", "t9");
        // The video starts with 3 likes and an isCollect of -1. The add endpoint answers with
        // STATUS "0" and a MESSAGE, and the test expects that message as the toast and the count
        // back at 3.
        Backend.answer(INDEX, "{\"hasRecommendBlogger\":false,\"pageData\":{\"pageSize\":1,\"hasNextPage\":false,\"list\":[{\"type\":9,"
                + "\"video\":{\"id\":\"v1\",\"title\":\"Rain walk\",\"collectCount\":3,\"isCollect\":-1,\"picture\":" + PIC + ",\"blogger\":" + USER + "}}]}}");
        Backend.answerRaw("nothing/video/collectCount/add.do", "{\"STATUS\":\"0\",\"MESSAGE\":\"busy\"}");
        try {
            FragmentActivity host = Backend.host(AttentionFragment.newInstance(false));
            Backend.waitFor(host, "Rain walk");
            View like = host.findViewById(R.id.common_item_bottom_praise_layout);
            // Two clicks come before any settle, so the second must not send another request while
            // the first is still pending.
            like.performClick();
            like.performClick();
            Backend.settle();
            assertEquals(1, Backend.sent("nothing/video/collectCount/add.do").size());
            assertEquals("3", ((TextView) host.findViewById(R.id.common_item_bottom_praise_num)).getText().toString());
            assertEquals("busy", ShadowToast.getTextOfLatestToast());
        } finally {
            serve();
        }
    }

    @Test
    public void discoverShowsBloggersAndPagesOn() {
        MainActivity main = start();
        ((ViewPager) main.findViewById(R.id.tab_main_pager)).setCurrentItem(2);
        waitFor(main, "Hot Hannah");

        // Keeps the last DisCoverFragment the manager holds; if none is found, discover stays null
        // and onLoadMore throws.
        DisCoverFragment discover = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DisCoverFragment) {
                discover = (DisCoverFragment) fragment;
            }
        }
        // Opening the page has already sent at least one recommend request, which pages.get(sent -
        // 1) relies on.
        int sent = Backend.sent(RECOMMEND).size();
        discover.onLoadMore();
        waitForRequest(RECOMMEND, sent + 1);
        discover.onLoadMore();
        waitForRequest(RECOMMEND, sent + 2);

        // Three requests in order: the one sent on opening, at startRow 0, then startRow 1 and 2
        // from the two onLoadMore calls.
        List<String> pages = Backend.sent(RECOMMEND);
        assertTrue(pages.get(sent - 1).contains("\"startRow\":0"));
        assertTrue(pages.get(sent).contains("\"startRow\":1"));
        assertTrue(pages.get(sent + 1).contains("\"startRow\":2"));
    }
}
