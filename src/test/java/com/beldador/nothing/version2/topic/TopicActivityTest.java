/*
 * Robolectric tests drive TopicActivity for topic t1 against canned server answers that are
 * registered once in serve. Each test then checks the rendered texts, the request bodies recorded
 * by Backend, and the toasts or activity state that follow. Every test starts through open, so the
 * page is always built from the intent that TopicActivity.start produces. The stored user u1 is
 * also the id of the topic's user in the canned topic answer, which matches the publisher case the
 * share-menu tests exercise. Clicks that reach the network are followed by Backend.settle before
 * any assertion reads their outcome.
 */
package com.beldador.nothing.version2.topic;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.topic.publish.PublishTopicActivity;
import com.beldador.nothing.version2.topic.topic.TopicActivity;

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

/** The topic page: its header and discussions, following the topic, and deleting it from the share menu. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    /**
     * Runs once for the whole class, so every test shares these answers and any state they leave
     * in Backend.
     */
    @BeforeClass
    public static void serve() {
        Backend.serve();
        Backend.answer("nothing/topic/common/get.do", """
                {"id":"t1","name":"Linen summer","content":"All about linen","lookCount":12,"contentCount":3,
                 "discussionAble":1,"hasAttention":0,"picture":{"url":"https://img.example/c.png","width":600,"height":400},"shareUrl":"https://share.example/t1","showTime":"today",
                 "user":{"id":"u1","name":"Mia","head":{"url":"https://img.example/h.png"}}}""");
        Backend.answer("nothing/discussion/common/list.do", """
                {"list":[{"id":"d1","topicId":"t1","summary":"My linen shirt","praiseCount":2,
                 "user":{"id":"u2","name":"Ann","head":{"url":"https://img.example/a.png"}}}],"pageSize":1,"hasNextPage":false}""");
        Backend.answer("nothing/topic/addAttention.do", "{}");
        Backend.answer("nothing/topic/cancelAttention.do", "{}");
        Backend.answer("nothing/topic/delete.do", "{}");
        // save.do is registered through answerRaw with STATUS "0" and MESSAGE "busy". The editing
        // test expects exactly this answer to produce the failure toast and to leave the editor
        // open.
        Backend.answerRaw("nothing/topic/save.do", "{\"STATUS\":\"0\",\"MESSAGE\":\"busy\"}");
    }

    private TopicActivity open() {
        // The user id is stored before the activity starts so the page sees u1 as the signed-in
        // user from its first load.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        Activity list = Backend.host();
        TopicActivity.start(list, "t1");
        // start only records the launch on the host, so the recorded intent is taken and used to
        // build the activity. This keeps the extras exactly as the static starter writes them.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Backend.start(TopicActivity.class, intent);
    }

    @Test
    public void showsTheTopicAndItsDiscussions() {
        TopicActivity activity = open();
        // Passing the collected texts as the message shows everything that was rendered when the
        // check fails.
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("My linen shirt"));
        assertTrue(Backend.texts(activity).contains("Linen summer"));
        // Confirms that the topic id given to start reaches the topic request body.
        assertTrue(Backend.lastSent("nothing/topic/common/get.do").contains("\"id\":\"t1\""));
    }

    @Test
    public void followButtonFollowsThenUnfollows() {
        TopicActivity activity = open();
        TextView follow = activity.findViewById(R.id.activity_topic_attention);
        // The canned topic has hasAttention 0, so the first click is expected to follow and the
        // second to unfollow.
        follow.performClick();
        // Settles so the follow answer has been applied before the label is read.
        Backend.settle();
        assertEquals("已关注", follow.getText().toString());
        assertTrue(Backend.lastSent("nothing/topic/addAttention.do").contains("t1"));
        follow.performClick();
        Backend.settle();
        assertEquals("关注", follow.getText().toString());
        // Exactly one cancel request is expected: the second click must not send twice or resend
        // the follow request.
        assertEquals(1, Backend.sent("nothing/topic/cancelAttention.do").size());
    }

    @Test
    public void publisherDeletesTheTopicFromTheShareMenu() {
        TopicActivity activity = open();
        // This click opens the share menu as a popup window. The popup is then fetched from the
        // application shadow because it is not part of the activity's view tree.
        activity.findViewById(R.id.activity_topic_navigation_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_self_popupwindow_delete).performClick();
        Backend.settle();
        assertEquals("话题删除成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.lastSent("nothing/topic/delete.do").contains("t1"));
        // The page is expected to close itself once the delete answer arrives.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void publisherEditsTheTopicAndIsToldWhenSavingFails() {
        TopicActivity activity = open();
        activity.findViewById(R.id.activity_topic_navigation_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_self_popupwindow_edt).performClick();
        // The edit item starts the editor, and its intent is reused so the editor receives the
        // topic exactly as the page hands it over.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        PublishTopicActivity editor = Backend.start(PublishTopicActivity.class, edit);
        assertEquals("提交修改", ((TextView) editor.findViewById(R.id.publish_topic_commit)).getText().toString());
        editor.findViewById(R.id.publish_topic_commit).performClick();
        Backend.settle();
        String sent = Backend.lastSent("nothing/topic/save.do");
        // The content text comes from the canned topic answer, so finding it in the save body
        // shows the editor was prefilled from the topic.
        assertTrue(sent, sent.contains("\"id\":\"t1\"") && sent.contains("All about linen"));
        assertEquals("发布失败, 请重新尝试", ShadowToast.getTextOfLatestToast());
        // The editor is expected to stay open after the failure so the user can retry.
        assertFalse(editor.isFinishing());
    }
}
