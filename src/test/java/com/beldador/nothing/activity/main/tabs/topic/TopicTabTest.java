/*
 * Drives the topic tab under Robolectric against canned backend answers. It covers the recommended
 * list and its click through to TopicActivity, the followed discussions page of the fragment for a
 * logged-in user, the order popup on the recommend tab, and the request body of the topic search.
 * Both endpoint answers are registered once for the whole class, so every test sees the same
 * single topic t1 and discussion d1. Tests that need a logged-in user write sp_userid before they
 * build the screen.
 */
package com.beldador.nothing.activity.main.tabs.topic;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.topic.topic.TopicActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The topic tab: recommended and followed topics, and the topic search. Nothing in the app hosts the tab yet, so it
 * runs in a FragmentActivity laid out with its layout, the way its controller and fragment expect their host.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTabTest {
    /**
     * One page holding a single topic, t1 named Linen summer. The recommended list and the search
     * both call this same list endpoint, which is why the search test can find Linen summer among
     * its results.
     */
    private static final String HOT = """
            {"list":[{"id":"t1","name":"Linen summer","lookCount":1200,"contentCount":3}],"pageSize":1,"hasNextPage":false}""";

    @BeforeClass
    public static void serve() {
        Backend.serve();
        Backend.answer("nothing/topic/common/list.do", HOT);
        Backend.answer("nothing/discussion/getAttentionList.do", """
                {"list":[{"id":"d1","topicId":"t1","summary":"My linen shirt",
                 "user":{"id":"u2","name":"Ann","head":{"url":"https://img.example/a.png"}}}],"pageSize":1,"hasNextPage":false}""");
    }

    /**
     * The activity runs its full lifecycle first and only then gets the given layout, so views
     * looked up by id come from LAYOUT.
     */
    private static FragmentActivity host(int layout) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(layout);
        return activity;
    }

    @Test
    public void tabShowsRecommendedTopicsAndOpensThem() {
        FragmentActivity activity = host(R.layout.activity_main_tab_topic);
        // The controller is built for its effect on the host's views; no reference to it is kept.
        new TopicTabController(activity);
        // Gives the request for the recommended list up to one second to be answered and shown.
        Backend.settle(Duration.ofSeconds(1));
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Linen summer"));
        activity.findViewById(R.id.item_recommend_read_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
        // The topic id from the HOT answer travels to TopicActivity as INTENT_THEME_ID.
        assertEquals("t1", next.getStringExtra("INTENT_THEME_ID"));
    }

    @Test
    public void loggedInFragmentShowsFollowedDiscussions() {
        // Stored before the fragment is hosted, so the fragment is built for a logged-in user u1.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        FragmentActivity activity = Backend.host(TopicFragment.newInstance());
        Backend.settle(Duration.ofSeconds(1));
        ((ViewPager) activity.findViewById(R.id.fragment_topic_view_pager)).setCurrentItem(1);
        Backend.settle(Duration.ofSeconds(1));
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("My linen shirt"));
    }

    @Test
    public void orderOptionsOpenOnlyOnTappingTheRecommendTabAgain() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        FragmentActivity activity = host(R.layout.activity_main_tab_topic);
        new TopicTabController(activity);
        View tabs = activity.findViewById(R.id.tab_topic_tab_layout);
        Backend.clickText(tabs, "动态");
        // Selecting 动态 shows no popup; the popup is expected only after a second tap on 推荐, once
        // that tab is already selected.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        Backend.clickText(tabs, "推荐");
        Backend.clickText(tabs, "推荐");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void searchSendsTheTypedName() {
        FragmentActivity tab = host(R.layout.activity_main_tab_topic);
        new TopicTabController(tab);
        tab.findViewById(R.id.tab_topic_search).performClick();
        TopicSearchActivity activity = Backend.start(TopicSearchActivity.class, shadowOf(tab).getNextStartedActivity());
        EditText input = activity.findViewById(R.id.activity_topic_search_et);
        input.setText("linen");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.settle();
        // The typed name must appear in a request body as topicName linen; anyMatch lets other
        // calls to the same endpoint, such as the tab's own recommended list, sit in the log
        // beside it.
        assertTrue(Backend.sent("nothing/topic/common/list.do").stream().anyMatch(b -> b.contains("\"topicName\":\"linen\"")));
        assertTrue(Backend.texts(activity).contains("Linen summer"));
    }
}
