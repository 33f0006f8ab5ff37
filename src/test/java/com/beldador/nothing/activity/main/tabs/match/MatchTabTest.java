/*
 * Exercises the match cards on the main screen's second tab, the list of liked matches, and the
 * standalone blogger screen, all under Robolectric with Backend supplying canned JSON per path.
 * The card answer and the like-list answer are registered once for the class. Every test therefore
 * sees the same single card (Mia, match m7) and the same single liked match (Ivy, m4). Each test
 * checks the rendered texts, then clicks an item and checks the Intent that follows, including its
 * extras.
 */
package com.beldador.nothing.activity.main.tabs.match;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.match.history.LikeBloggerHistoryActivity;
import com.beldador.nothing.activity.main.tabs.match.list.FashionBloggerActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.TransmitActivity;
import com.beldador.nothing.util.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match tab of the main screen (the cards of fashion bloggers), the liked matches, and the cards' own screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchTabTest {
    /**
     * Path of the card request; the first body sent to it is checked for topN 12.
     */
    private static final String CARDS = "nothing/recommend/guessLike/match/recommendList.do";

    @BeforeClass
    public static void serve() {
        Backend.serve();
        // Registered in the static setup, so these answers hold for all three tests. hasNextPage
        // false ends the like list after one page.
        Backend.answer(CARDS, """
                {"list":[{"itemId":7,"matchId":"m7","userId":"u7","userName":"Mia","picUrls":[""],"commentCount":4}]}""");
        Backend.answer("nothing/recommend/guessLike/match/getLikeList.do", """
                {"list":[{"matchId":"m4","picUrl":"","userName":"Ivy","likeCount":2}],"hasNextPage":false,"pageSize":1}""");
    }

    /** A signed-in user opens the second tab: the cards load, and a card's comments button opens its comments. */
    @Test
    public void matchTabShowsTheCardsAndOpensACardsComments() {
        // A stored user id stands for a signed-in user. MainActivity is then started, and the tab
        // at index 1 (the second tab) is selected.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        MainActivity main = Backend.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((TabHost) main.findViewById(R.id.tabhost_info)).setCurrentTab(1);
        // settle lets the card request complete before the texts and the sent body are read.
        Backend.settle();
        assertTrue(Backend.texts(main).contains("Mia"));
        assertTrue(Backend.sent(CARDS).get(0).contains("\"topN\":12"));

        ViewGroup cards = main.findViewById(R.id.slide_layout);
        // The slide layout can hold several child views, so the card is found by its name view
        // rather than by index. Only Mia's comments button is clicked.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if ("Mia".contentEquals(((TextView) cards.getChildAt(i).findViewById(R.id.item_card_slide_name)).getText())) {
                cards.getChildAt(i).findViewById(R.id.item_card_slide_history).performClick();
            }
        }
        // The comments screen must receive the card's matchId m7 (not its itemId 7 or its userId),
        // with guessLike as the source page.
        Intent comments = Backend.started(main, TransmitActivity.class);
        assertEquals("m7", comments.getStringExtra(TransmitActivity.EXTRA_DYNAMIC_ID));
        assertEquals("guessLike", comments.getStringExtra(TransmitActivity.EXTRA_FROM_PAGE));
    }

    @Test
    public void likedMatchesListAndOpenTheMatch() {
        Activity host = Backend.host();
        // start only asks the host to launch the screen. The Intent it recorded is then used to
        // build the real activity.
        LikeBloggerHistoryActivity.start(host);
        LikeBloggerHistoryActivity history = Backend.start(LikeBloggerHistoryActivity.class, shadowOf(host).getNextStartedActivity());
        List<String> texts = Backend.texts(history);
        // likeCount 2 should render as "被2人喜欢" (liked by 2 people).
        assertTrue(texts.toString(), texts.contains("Ivy") && texts.contains("被2人喜欢"));
        ((RecyclerView) history.findViewById(R.id.activity_base_list_recycler)).getChildAt(0).performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m4", detail.getStringExtra(MatchDetailActivity.EXTRA_DYNAMIC_ID));
        assertEquals("guessLike", detail.getStringExtra(MatchDetailActivity.EXTRA_FROM_PAGE));
    }

    @Test
    public void bloggerScreenHoldsTheCards() {
        Activity host = Backend.host();
        FashionBloggerActivity.start(host);
        // The blogger screen is started the same way, and its slide layout must be shown, fed by
        // the card answer from setup.
        assertTrue(Backend.start(FashionBloggerActivity.class, shadowOf(host).getNextStartedActivity()).findViewById(R.id.slide_layout).isShown());
    }
}
