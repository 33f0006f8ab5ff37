/*
 * Covers the comment screen, the comments-and-likes screen, and forwarding a match. Answers are
 * registered before every test, and the user id is stored before each one as well. Refusal cases
 * replace an answer with answerRaw and start a fresh activity, then check the toast and whether
 * the screen finishes or stays usable.
 */
package com.beldador.nothing.activity.match;

import android.app.Activity;
import android.widget.EditText;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a comment or a reply, the comments and likes of a match, and forwarding a match. */
@RunWith(RobolectricTestRunner.class)
public class CommentAndTransmitTest {
    /**
     * The add-comment and like-list endpoints, checked in more than one test.
     */
    private static final String ADD_COMMENT = "nothing/match/addComment.do";
    private static final String LIKES = "nothing/dynamic/findListByOpt.do";

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void answer() {
        // Re-registering the answers before each test undoes any answerRaw refusal left by an
        // earlier one.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        Backend.answer(ADD_COMMENT, "{\"id\":\"c5\"}");
        Backend.answer(LIKES, "{\"list\":[{\"user\":{\"id\":\"u8\",\"name\":\"Fay\",\"head\":{\"url\":\"\"}},\"showTime\":\"now\"}]}");
        Backend.answer("nothing/match/findPage.do", """
                {"list":[{"id":"c1","type":1,"content":"Great","user":{"id":"u9","name":"Gus","head":{"url":""}}}]}""");
        Backend.answer("nothing/dynamic/forward.do", "{}");
    }

    /** As the home list's comment button opens it. */
    @Test
    public void commentIsSentAndHandedBack() {
        // Type "1" with an empty comment_id is the top-level comment case.
        CommentMatchActivity activity = Backend.start(CommentMatchActivity.class, Backend.intent(CommentMatchActivity.class)
                .putExtra("type", "1").putExtra("dynamic_id", "m1").putExtra("comment_id", ""));
        ((EditText) activity.findViewById(R.id.activity_comment_match_tv_desc)).setText("Nice");
        activity.findViewById(R.id.action_bar_right_part).performClick();
        Backend.settle();
        String sent = Backend.lastSent(ADD_COMMENT);
        assertTrue(sent, sent.contains("\"content\":\"Nice\"") && sent.contains("\"dynamicId\":\"m1\"") && sent.contains("\"type\":1"));
        assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
        // The new comment's id from the answer is handed back in the result intent before the
        // screen finishes.
        assertEquals("c5", shadowOf(activity).getResultIntent().getStringExtra(CommentMatchActivity.EXTRA_COMMENT_ID));
        assertTrue(activity.isFinishing());
    }

    /** A reply names its user, and send stays off while the text is empty. */
    @Test
    public void replyNamesItsUserAndEmptyTextCannotBeSent() {
        // Type "2" with a comment_id and reply_user_name is a reply; "回复" plus the name is shown
        // and also used as the hint.
        CommentMatchActivity activity = Backend.start(CommentMatchActivity.class, Backend.intent(CommentMatchActivity.class)
                .putExtra("type", "2").putExtra("dynamic_id", "m1").putExtra("comment_id", "c1").putExtra("reply_user_name", "Bob"));
        EditText text = activity.findViewById(R.id.activity_comment_match_tv_desc);
        assertTrue(Backend.texts(activity).contains("回复Bob"));
        assertEquals("回复Bob", text.getHint().toString());
        // Typing and then clearing makes the disabled send button come from emptied text, not from
        // the initial state.
        text.setText("x");
        text.setText("");
        assertFalse(activity.findViewById(R.id.action_bar_right_part).isEnabled());
    }

    /** As the match detail and the cards open the comments: the comment list, then a new comment on top. */
    @Test
    public void commentsShowAndANewOneIsAdded() {
        // The comment extra selects the comments mode. intent_from_page is combined into the
        // eventCode "guessLike-comment".
        TransmitActivity activity = Backend.start(TransmitActivity.class, Backend.intent(TransmitActivity.class)
                .putExtra("comment", "评论").putExtra("dynamic_id", "m1").putExtra("intent_from_page", "guessLike"));
        assertTrue(Backend.texts(activity).contains("Great"));
        ((EditText) activity.findViewById(R.id.activity_send_editview)).setText("Hi there");
        activity.findViewById(R.id.activity_send_textview).performClick();
        Backend.settle();
        String sent = Backend.lastSent(ADD_COMMENT);
        assertTrue(sent, sent.contains("\"content\":\"Hi there\"") && sent.contains("\"eventCode\":\"guessLike-comment\""));
        java.util.List<String> texts = Backend.texts(activity);
        // The new comment must come before the existing one in screen text order, that is, on top.
        assertTrue(texts.toString(), texts.contains("Hi there") && texts.indexOf("Hi there") < texts.indexOf("Great"));
    }

    /** Without the comment extra (a like notice) the screen lists who liked the match; a refused list closes it. */
    @Test
    public void likesShowAndARefusedListCloses() {
        Activity likes = Backend.start(TransmitActivity.class, Backend.intent(TransmitActivity.class).putExtra("dynamic_id", "m1"));
        assertTrue(Backend.texts(likes).contains("Fay"));
        // Without the comment extra, the screen requests the like list with type 2.
        assertTrue(Backend.lastSent(LIKES).contains("\"type\":2"));

        // A STATUS "0" answer is a refusal. Its MESSAGE is toasted and the screen is expected to
        // finish.
        Backend.answerRaw(LIKES, "{\"STATUS\":\"0\",\"MESSAGE\":\"搭配不存在\"}");
        Activity refused = Backend.start(TransmitActivity.class, Backend.intent(TransmitActivity.class).putExtra("dynamic_id", "m2"));
        assertTrue(refused.isFinishing());
        assertEquals("搭配不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forwardSendsTheTextAndARefusalAsksAgain() {
        TransmitMatchDetailActivity activity = Backend.start(TransmitMatchDetailActivity.class, Backend.intent(TransmitMatchDetailActivity.class)
                .putExtra(TransmitMatchDetailActivity.MATCH_ID_EXTRA, "m1").putExtra(TransmitMatchDetailActivity.MATCH_URL_EXTRA, ""));
        ((EditText) activity.findViewById(R.id.activity_transmit_match_tv_desc)).setText("Look");
        activity.findViewById(R.id.action_bar_right_part).performClick();
        Backend.settle();
        assertTrue(Backend.lastSent("nothing/dynamic/forward.do").contains("\"content\":\"Look\""));
        assertTrue(activity.isFinishing());

        // After a refused forward, the "请重新转发" toast appears and send stays enabled, so the user
        // can send again.
        Backend.answerRaw("nothing/dynamic/forward.do", "{\"STATUS\":\"0\",\"MESSAGE\":\"no\"}");
        TransmitMatchDetailActivity again = Backend.start(TransmitMatchDetailActivity.class, Backend.intent(TransmitMatchDetailActivity.class)
                .putExtra(TransmitMatchDetailActivity.MATCH_ID_EXTRA, "m1"));
        again.findViewById(R.id.action_bar_right_part).performClick();
        Backend.settle();
        assertEquals("请重新转发", ShadowToast.getTextOfLatestToast());
        assertTrue(again.findViewById(R.id.action_bar_right_part).isEnabled());
    }
}
