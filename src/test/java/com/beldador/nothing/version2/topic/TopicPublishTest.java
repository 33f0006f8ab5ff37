/*
 * Robolectric tests walk the publishing screens with user u1 stored, against canned answers for
 * saving discussions and topics, recommending topics and listing topic search results. Each test
 * starts a screen from the intent its static starter recorded on a host activity. It then follows
 * the next recorded intent or the activity result to the following screen. Body text reaches the
 * rich editors through typeBody, which finds the first EditText without a view id by a depth-first
 * walk. That rule is what separates a body box from the title box. Assertions read the saved
 * request bodies, toasts, result codes and the class of the next started activity.
 */
package com.beldador.nothing.version2.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.topic.publish.ChoiceTopicActivity;
import com.beldador.nothing.version2.topic.publish.CreateTopicActivity;
import com.beldador.nothing.version2.topic.publish.PublishTopicActivity;
import com.beldador.nothing.version2.topic.publish.PublishTopicDiscussActivity;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.module.response.PictureInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing: a discussion (to a topic or through choosing one), searching and choosing a topic, creating a topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicPublishTest {
    /**
     * Answers are registered once for the class and shared by every test in it.
     */
    @BeforeClass
    public static void serve() {
        Backend.serve();
        Backend.answer("nothing/discussion/save.do", "{}");
        Backend.answer("nothing/topic/getRecForDiscussion.do", """
                {"list":[{"id":"t1","name":"Linen summer","recommendDesc":"hot this week"}]}""");
        Backend.answer("nothing/topic/common/list.do", """
                {"list":[{"id":"t3","name":"Linen care","lookCount":9,"contentCount":2}],"pageSize":1,"hasNextPage":false}""");
        // The topic save answer returns the new topic t9, which the topic-creation test needs for
        // its success path.
        Backend.answer("nothing/topic/save.do", """
                {"id":"t9","name":"Linen weekend"}""");
    }

    private static Activity host() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        return Backend.host();
    }

    /** Types TEXT into the first body box of the rich editor in ROOT (not the title box). */
    private static void typeBody(View root, String text) {
        // Settles first so work pending on the newly started screen finishes before the boxes are
        // searched.
        Backend.settle();
        EditText body = firstBody(root);
        body.requestFocus();
        body.setText(text);
    }

    private static EditText firstBody(View view) {
        // A body box is an EditText with no view id. Any EditText that has an id, such as the
        // title box, is skipped.
        if (view instanceof EditText && view.getId() == View.NO_ID) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order and the search returns on the first match, so
            // the earliest body box in layout order wins. The method returns null when the subtree
            // holds no body box at all.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstBody(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void discussionIsPublishedToItsTopic() {
        Activity topicPage = host();
        PublishTopicDiscussActivity.startForResult(topicPage, "t1", 521);
        PublishTopicDiscussActivity activity = Backend.start(PublishTopicDiscussActivity.class, shadowOf(topicPage).getNextStartedActivity());
        typeBody(activity.findViewById(R.id.activity_topic_publish_edit), "Linen in the rain");
        activity.findViewById(R.id.publish_topic_commit).performClick();
        Backend.settle();
        String sent = Backend.lastSent("nothing/discussion/save.do");
        assertTrue(sent, sent.contains("\"topicId\":\"t1\"") && sent.contains("Linen in the rain"));
        // A successful save is expected to set RESULT_OK for the topic page that started the
        // editor.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backspaceJoinsTwoBodyBoxesIntoOnePart() {
        Activity topicPage = host();
        PublishTopicDiscussActivity.startForResult(topicPage, "t1", 521);
        PublishTopicDiscussActivity activity = Backend.start(PublishTopicDiscussActivity.class, shadowOf(topicPage).getNextStartedActivity());
        // The editor's first child is the container that holds the body boxes, one child per box.
        ViewGroup boxes = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.activity_topic_publish_edit)).getChildAt(0);
        typeBody(boxes, "Linen ");
        ((EditText) boxes.getChildAt(0)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        EditText second = (EditText) boxes.getChildAt(1);
        second.setText("shirt");
        // With the cursor at the start of the second box, the delete key is expected to join it
        // onto the first. "Linen " plus "shirt" then gives the single part "Linen shirt" in the
        // save body.
        second.setSelection(0);
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        activity.findViewById(R.id.publish_topic_commit).performClick();
        Backend.settle();
        String sent = Backend.lastSent("nothing/discussion/save.do");
        assertTrue(sent, sent.contains("Linen shirt"));
    }

    @Test
    public void directDiscussionGoesToChoosingATopicAndIsPublishedThere() {
        Activity main = host();
        PublishTopicDiscussActivity.startDirectPublish(main, 1, true);
        PublishTopicDiscussActivity editor = Backend.start(PublishTopicDiscussActivity.class, shadowOf(main).getNextStartedActivity());
        typeBody(editor.findViewById(R.id.activity_topic_publish_edit), "Sunday outfit");
        editor.findViewById(R.id.publish_topic_commit).performClick();
        // With no topic given, commit is expected to open ChoiceTopicActivity instead of saving.
        Intent choose = shadowOf(editor).getNextStartedActivity();
        assertEquals(ChoiceTopicActivity.class.getName(), choose.getComponent().getClassName());

        ChoiceTopicActivity activity = Backend.start(ChoiceTopicActivity.class, choose);
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Linen summer"));
        // Clicking the recommended item selects topic t1, and the right part of the action bar
        // then publishes to it.
        activity.findViewById(R.id.item_choice_topic_root).performClick();
        activity.findViewById(R.id.action_bar_right_part).performClick();
        Backend.settle();
        String sent = Backend.lastSent("nothing/discussion/save.do");
        assertTrue(sent, sent.contains("\"topicId\":\"t1\"") && sent.contains("Sunday outfit"));
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        // After a successful publish the flow is expected to continue to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topicSearchReturnsThePickedTopicOrOffersToCreateIt() {
        Activity choice = host();
        CreateTopicActivity.startForResult(choice, 123);
        CreateTopicActivity activity = Backend.start(CreateTopicActivity.class, shadowOf(choice).getNextStartedActivity());
        EditText input = activity.findViewById(R.id.activity_topic_search_et);
        // Searching with empty input must only raise the empty-search toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
        input.setText("Linen");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.settle();
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Linen care"));

        // The title row offers to create a topic named after the search text. Its intent carries
        // "Linen" as INTENT_TOPIC_TITLE.
        activity.findViewById(R.id.item_create_topic_title_root).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishTopicActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("Linen", create.getStringExtra("INTENT_TOPIC_TITLE"));

        // Clicking a result row finishes the search with RESULT_OK and returns that topic, here
        // t3, under EXTRA_TOPIC_ITEM.
        activity.findViewById(R.id.item_create_topic_root).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DiscussRecommendResponseDTO.DiscussRecommend picked = shadowOf(activity).getResultIntent().getParcelableExtra(ChoiceTopicActivity.EXTRA_TOPIC_ITEM);
        assertEquals("t3", picked.getId());
    }

    @Test
    public void newTopicNeedsACoverAndIsThenCreated() {
        Activity search = host();
        PublishTopicActivity.startWithTitle(search, "Linen weekend", 543);
        PublishTopicActivity activity = Backend.start(PublishTopicActivity.class, shadowOf(search).getNextStartedActivity());
        typeBody(activity.findViewById(R.id.publish_topic_rich_edit), "Two days in linen");
        // Committing before any cover is added must be refused with the cover toast.
        activity.findViewById(R.id.publish_topic_commit).performClick();
        assertEquals("请添加话题封面", ShadowToast.getTextOfLatestToast());

        PictureInfo cover = new PictureInfo();
        cover.setKey("cover-key");
        // Posting a DataEvent tagged "uploading_img" on the default EventBus stands in for a
        // finished cover upload. The activity must be registered to receive it, after which
        // "cover-key" is expected in the save body.
        EventBus.getDefault().post(new DataEvent(Collections.singletonList(cover), "uploading_img"));
        activity.findViewById(R.id.publish_topic_commit).performClick();
        Backend.settle();
        String sent = Backend.lastSent("nothing/topic/save.do");
        assertTrue(sent, sent.contains("\"name\":\"Linen weekend\"") && sent.contains("Two days in linen") && sent.contains("cover-key"));
        assertEquals("话题发布成功!", ShadowToast.getTextOfLatestToast());
        // After the topic is created, the flow is expected to move on to choosing a topic.
        Intent chosen = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoiceTopicActivity.class.getName(), chosen.getComponent().getClassName());
    }
}
