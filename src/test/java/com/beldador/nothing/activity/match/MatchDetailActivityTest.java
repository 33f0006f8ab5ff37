/*
 * Tests the match detail screen against canned server answers: the header, comments and products
 * it shows, the praise and comment requests it sends, the screens its links open, and how it
 * closes when the server refuses the match. Each test opens the screen through open(), which goes
 * through MatchDetailActivity.start, so the extras that helper puts on the intent are part of what
 * is tested.
 */
package com.beldador.nothing.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match detail: the match with its comments and products, praise, comment, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest {
    /**
     * The detail path is both answered in answer() and read back by the assertions, so one
     * constant keeps the two in step.
     */
    private static final String DETAIL = "nothing/v1_8/dynamic/getDetail.do";

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void answer() {
        // Answers are registered before every test, not once per class, because
        // aMatchTheServerRefusesClosesTheScreen replaces the DETAIL answer with a refusal and the
        // next test needs the normal body back.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        Backend.answer(DETAIL, """
                {"id":"d1","match":{"id":"m1","description":"Spring look","praiseCount":3,"lookCount":12,"commCount":1,
                 "isPraise":false,"user":{"id":"u2","name":"Alice","head":{"url":""},"attentionStatus":1},
                 "picture":{"url":""},"picList":[{"url":"","width":100,"height":100}],
                 "matchComments":[{"type":1,"content":"Nice one","user":{"name":"Bob"}}],
                 "tagList":[{"id":"165","name":"165cm","type":5}]}}""");
        Backend.answer("nothing/v1_9/dynamic/common/findRecommendProductByMatch.do", """
                {"list":[{"id":"p1","name":"Red Coat","price":"99","picture":{"url":""}}]}""");
        Backend.answer("nothing/v2_1/dynamic/common/findRecommendMatchByMatch.do", "{\"list\":[]}");
        Backend.answer("nothing/dynamic/praise.do", "{}");
        Backend.answer("nothing/match/addComment.do", "{}");
    }

    /** Opened as the like history and the match cards open it: the id and the page it came from. */
    private static MatchDetailActivity open() {
        // The screen is not built from a hand-made intent: start records an intent on the host,
        // and Backend.start then builds the activity from exactly that intent.
        Activity host = Backend.host();
        MatchDetailActivity.start(host, "m1", "guessLike");
        return Backend.start(MatchDetailActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void showsTheMatchItsCommentsAndProducts() {
        List<String> texts = Backend.texts(open());
        // The expected strings follow from the DETAIL body: lookCount 12 gives "12 浏览",
        // praiseCount 3 gives "3 赞", and the one comment joins its user name and content with a
        // full-width colon.
        for (String text : new String[]{"Alice", "Spring look", "12 浏览", "3 赞", "Bob：Nice one", "Red Coat"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // The source page passed to start ("guessLike") reaches the detail request with "-match"
        // appended.
        assertTrue(Backend.lastSent(DETAIL).contains("\"eventCode\":\"guessLike-match\""));
    }

    @Test
    public void praiseAndCommentSendTheirRequests() {
        MatchDetailActivity activity = open();
        // The match starts with isPraise false, so this click praises it and the count goes from 3
        // to 4.
        activity.findViewById(R.id.activity_match_detail_gridview_relativelayout_one).performClick();
        Backend.settle();
        assertTrue(Backend.lastSent("nothing/dynamic/praise.do").contains("\"id\":\"m1\""));
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_praise)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_send)).setText("Lovely");
        activity.findViewById(R.id.tv_send).performClick();
        Backend.settle();
        String sent = Backend.lastSent("nothing/match/addComment.do");
        // The comment body carries both the typed text and the match id as dynamicId.
        assertTrue(sent, sent.contains("\"content\":\"Lovely\"") && sent.contains("\"dynamicId\":\"m1\""));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenTheirScreensWithTheMatch() {
        MatchDetailActivity activity = open();
        ((ViewGroup) activity.findViewById(R.id.activity_match_detail_tags)).getChildAt(0).performClick();
        // The first tag has id "165" and name "165cm", and the extra holds the id, not the name.
        assertEquals("165", next(activity, RecommentVipUserForHeightActivity.class).getStringExtra(RecommentVipUserForHeightActivity.HEIGHT_EXTRA));
        activity.findViewById(R.id.activity_match_praise_layout).performClick();
        // Each next() call takes the following started activity, so these clicks and checks must
        // stay in the same order.
        assertEquals("m1", next(activity, PraiseActivity.class).getStringExtra(PraiseActivity.EXTRA_ORIG_USER_ID));
        activity.findViewById(R.id.btn_more_recommend_list).performClick();
        assertEquals("m1", next(activity, MatchRecommendMoreActivity.class).getStringExtra("INTENT_MATCH_ID"));
        activity.findViewById(R.id.activity_match_detail_comment_sum).performClick();
        Intent comments = next(activity, TransmitActivity.class);
        assertEquals("m1", comments.getStringExtra(TransmitActivity.EXTRA_DYNAMIC_ID));
        assertEquals("评论", comments.getStringExtra(TransmitActivity.EXTRA_COMMENT));
    }

    @Test
    public void aMatchTheServerRefusesClosesTheScreen() {
        // This refusal lasts only for this test, because answer() restores the normal detail body
        // before the next one.
        Backend.answerRaw(DETAIL, "{\"STATUS\":\"0\",\"MESSAGE\":\"搭配已删除\"}");
        assertTrue(open().isFinishing());
        assertEquals("搭配已删除", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Asserts that the next started activity is the expected screen, then returns its intent so
     * the caller can check the extras.
     */
    private static Intent next(MatchDetailActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
