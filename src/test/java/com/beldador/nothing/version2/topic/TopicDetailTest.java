/*
 * Robolectric tests open a discussion's detail page and its comment list with user u1 stored,
 * against canned answers for the discussion, its comments and recommended topics. openDetail
 * launches discussion d1 of topic t1 through the static starter and builds the activity from the
 * intent it recorded on the host. Comments are entered through submitComment, which works on
 * whatever dialog was shown last. A test must therefore click the control that opens the comment
 * dialog before calling it. The canned comment c1 carries userId u1, the same id as the stored
 * user, matching the own-comment case the delete test relies on.
 */
package com.beldador.nothing.version2.topic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.topic.detail.TopicDetailActivity;
import com.beldador.nothing.version2.topic.detail.TopicDetailCommentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A discussion's detail page and its comment list: reading, praising, commenting and deleting a comment. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {
    /**
     * Answers are registered once for the class and shared by every test in it.
     */
    @BeforeClass
    public static void serve() {
        Backend.serve();
        Backend.answer("nothing/discussion/common/get.do", """
                {"id":"d1","topic":{"id":"t1","name":"Linen summer"},"user":{"id":"u2","name":"Ann","head":{"url":"https://img.example/a.png"}},
                 "detaiList":[{"type":1,"text":"Linen breathes"}],"lookCount":5,"praiseCount":2}""");
        Backend.answer("nothing/discussion/common/comment/list.do", """
                {"list":[{"id":"c1","discId":"d1","userId":"u1","userName":"Bo","content":"Nice shirt",
                 "head":{"url":"https://img.example/b.png"},"type":1}],"totalSize":1,"pageSize":1,"hasNextPage":false}""");
        Backend.answer("nothing/topic/common/recommend/list.do", """
                {"list":[{"id":"t2","name":"Cotton basics","lookCount":3,"contentCount":1}]}""");
        Backend.answer("nothing/discussion/addPraise.do", "{}");
        Backend.answer("nothing/discussion/comment/add.do", "{}");
        Backend.answer("nothing/discussion/comment/delete.do", "{}");
    }

    private static Activity loggedInHost() {
        // The user id must be stored before the host is created and the page is started, so the
        // pages see a signed-in u1.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        return Backend.host();
    }

    private static TopicDetailActivity openDetail() {
        Activity topic = loggedInHost();
        TopicDetailActivity.start(topic, "t1", "d1", 251);
        // The intent recorded by start is used rather than one built here, so the extras match
        // what real callers send.
        return Backend.start(TopicDetailActivity.class, shadowOf(topic).getNextStartedActivity());
    }

    private static void submitComment(String text) {
        // Takes the most recently shown dialog, so the caller must have opened the comment dialog
        // just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_content)).setText(text);
        dialog.findViewById(R.id.dialog_comment_submit).performClick();
        // Settles so the add request, its answer and the resulting toast have all happened before
        // the caller asserts.
        Backend.settle();
    }

    @Test
    public void detailShowsContentCommentsAndRecommendations() {
        TopicDetailActivity activity = openDetail();
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Linen breathes"));
        assertTrue(Backend.texts(activity).contains("Nice shirt"));
        assertTrue(Backend.texts(activity).contains("Cotton basics"));
        // The recommendation request is expected to carry the id of the discussion's topic, t1,
        // not the discussion id.
        assertTrue(Backend.lastSent("nothing/topic/common/recommend/list.do").contains("\"id\":\"t1\""));
    }

    @Test
    public void praiseAndCommentAreSent() {
        TopicDetailActivity activity = openDetail();
        activity.findViewById(R.id.item_topic_detail_interact_praise_layout).performClick();
        Backend.settle();
        assertTrue(Backend.lastSent("nothing/discussion/addPraise.do").contains("\"id\":\"d1\""));
        // The canned discussion has praiseCount 2, so one praise is expected to show 3.
        assertTrue(Backend.texts(activity).contains("3"));

        activity.findViewById(R.id.item_topic_detail_check_comment).performClick();
        // The first submission has empty text and must produce the toast for an empty comment. The
        // second submission has text and must be sent.
        submitComment("");
        assertEquals("评论不能为空!", ShadowToast.getTextOfLatestToast());
        submitComment("Where is it from?");
        assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.lastSent("nothing/discussion/comment/add.do").contains("Where is it from?"));
    }

    @Test
    public void ownCommentIsDeletedAfterConfirming() {
        TopicDetailActivity activity = openDetail();
        activity.findViewById(R.id.item_topic_detail_comment_delete).performClick();
        // The delete click only opens a confirmation dialog. The request goes out only after
        // alert_sure is clicked in it.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_sure).performClick();
        Backend.settle();
        assertEquals("评论删除成功!", ShadowToast.getTextOfLatestToast());
        // The delete request must name comment c1, the comment shown from the canned list.
        assertTrue(Backend.lastSent("nothing/discussion/comment/delete.do").contains("\"id\":\"c1\""));
    }

    @Test
    public void commentListShowsCommentsAndSendsAReply() {
        Activity topic = loggedInHost();
        // Opens the comment list directly for discussion d1, with "topic" as the page it was
        // opened from.
        TopicDetailCommentActivity.startWithFromPage(topic, "d1", "topic");
        Intent intent = shadowOf(topic).getNextStartedActivity();
        TopicDetailCommentActivity activity = Backend.start(TopicDetailCommentActivity.class, intent);
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Nice shirt"));
        // Clicking the send field opens the comment dialog that submitComment then fills.
        activity.findViewById(R.id.et_send).performClick();
        submitComment("Same here");
        String sent = Backend.lastSent("nothing/discussion/comment/add.do");
        // The reply must be tied to discussion d1 and carry the typed text.
        assertTrue(sent, sent.contains("\"discId\":\"d1\"") && sent.contains("Same here"));
    }
}
