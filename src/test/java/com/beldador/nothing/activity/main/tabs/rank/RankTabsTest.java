/*
 * Robolectric tests that host the rank pages inside a bare FragmentActivity by setting the rank
 * layout and building a RankTabsController on it. The replies for the match and master ranking
 * paths are registered once for the class. Each test waits up to a second for the pages to load
 * and then checks the request bodies and the visible views. The second test overwrites the masters
 * reply and calls serve again at its end so that the first test still sees a fresh backend.
 */
package com.beldador.nothing.activity.main.tabs.rank;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The rank tab's two pages, hot matches and masters, hosted as RankTabsController hosts them (the main screen declares
 * the controller but builds no rank tab): the first page loads the day's ranking, a gender choice reloads both.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTabsTest {
    private static final String MATCHES = "nothing/dynamic/common/findRankingList.do";
    private static final String MASTERS = "nothing/user/common/findRankingList.do";

    @BeforeClass
    public static void serve() {
        Backend.serve();
        // The empty picture URLs mean no real image load is needed for these rows.
        Backend.answer(MATCHES, "{\"list\":[{\"id\":\"d3\",\"match\":{\"id\":\"m3\",\"picture\":{\"url\":\"\"},\"user\":{\"name\":\"Kim\"}}}]}");
        Backend.answer(MASTERS, "{\"list\":[{\"id\":\"u5\",\"name\":\"Lee\",\"head\":{\"url\":\"\"},\"dynamics\":[]}]}");
    }

    @Test
    public void firstPageLoadsAndAGenderReloadsBothPages() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.setContentView(R.layout.activity_main_tab_rank);
        new RankTabsController(activity);
        // One second of settling lets the first page's ranking load finish.
        Backend.settle(Duration.ofSeconds(1));
        // The first page's first request asks for the day ranking, D.
        assertTrue(Backend.sent(MATCHES).get(0).contains("\"rankingType\":\"D\""));
        assertTrue(Backend.texts(activity).contains("1"));

        activity.findViewById(R.id.activity_main_tab_rank_choose_sex_f).performClick();
        Backend.settle(Duration.ofSeconds(1));
        List<String> matches = Backend.sent(MATCHES);
        // The last match request, sent after the female choice, carries gender 2.
        assertTrue(matches.toString(), matches.get(matches.size() - 1).contains("\"gender\":\"2\""));
        // The masters page's first request already carries gender 2, so choosing a gender reached
        // the second page before it had loaded.
        assertTrue(Backend.sent(MASTERS).get(0).contains("\"gender\":\"2\""));

        ((ViewPager) activity.findViewById(R.id.pager_content)).setCurrentItem(1);
        Backend.settle(Duration.ofSeconds(1));
        assertTrue(Backend.texts(activity).contains("Lee"));
    }

    @Test
    public void aMasterWithFourWorksShowsTheFirstThreePictures() {
        String work = "{\"id\":\"d\",\"match\":{\"picture\":{\"url\":\"\"}}}";
        // Four identical works are joined into one master's dynamics list.
        Backend.answer(MASTERS, "{\"list\":[{\"id\":\"u5\",\"name\":\"Lee\",\"head\":{\"url\":\"\"},\"dynamics\":["
                + String.join(",", work, work, work, work) + "]}]}");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.setContentView(R.layout.activity_main_tab_rank);
        new RankTabsController(activity);
        ((ViewPager) activity.findViewById(R.id.pager_content)).setCurrentItem(1);
        Backend.settle(Duration.ofSeconds(1));
        // Each of the three picture slots must be shown for the master with four works.
        for (int picture : new int[] {R.id.item_hot_user_pic1, R.id.item_hot_user_pic2, R.id.item_hot_user_pic3}) {
            assertTrue(activity.findViewById(picture).isShown());
        }
        serve(); // the other case reads the first master request as its own
    }
}
