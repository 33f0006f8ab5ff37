/*
 * Robolectric tests for the home feeds and the hot screens they open, with the feed, menu, banner,
 * ranking, category and product box endpoints answered through the Backend helper. The JSON
 * constants build one shared match inside a dynamic inside a one-item feed page, and tests vary it
 * with string replace, for example turning hasNextPage on so that a load-more can happen.
 * Fragments are added to a bare FragmentActivity through host, screens are started directly or
 * opened from a model JSON, and Backend.waitFor settles until a text appears. Several tests call
 * Backend.serve again at their end so that the next test's request counts start from zero.
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.fragment.TabMainOtherFragment;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.util.AppPreferences;
import com.taltato.common.module.bean.Tag_List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home feeds of the first home tab (follow, hots, new, one tag) and the screens they and the menus open: day hots,
 * hot classes, class details, new and more matches, product boxes. Nothing in the app hosts TabMain, TabMainHotsFragment,
 * TabMainNewFragment or TabMainOtherFragment any more (MainActivity's home tab is MainTabsController), so each is hosted
 * here as its host class would: TabMain in a screen with its layout, the fragments added to a FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {
    /**
     * Picture JSON shared by the user's head, the match picture and picture list, the products and
     * the boxes.
     */
    private static final String PIC = "{\"url\":\"http://127.0.0.1:1/p.png\",\"width\":100,\"height\":150}";
    private static final String USER = "{\"id\":\"u1\",\"name\":\"Blogger Ann\",\"type\":1,\"head\":" + PIC + ",\"fansNum\":3,\"praiseNum\":4,\"attentionStatus\":1}";
    /**
     * One match m1 with hotNum 9 and user Blogger Ann. Most tests wait for Blogger Ann as the sign
     * that a page of the feed has been drawn.
     */
    private static final String MATCH = "{\"id\":\"m1\",\"numId\":5,\"description\":\"Autumn look\",\"isPraise\":false,\"picture\":" + PIC
            + ",\"picList\":[" + PIC + "],\"user\":" + USER + ",\"praiseCount\":7,\"hotNum\":9,\"matchComments\":[],\"tagList\":[],\"prodList\":[]}";
    private static final String DYNAMIC = "{\"id\":\"d1\",\"match\":" + MATCH + "}";
    private static final String PRODUCT = "{\"id\":\"p1\",\"name\":\"Red Scarf\",\"price\":12.5,\"currency\":\"1\",\"buyurl\":\"http://shop\",\"picture\":" + PIC + "}";
    /**
     * A one-item page (pageSize 1, firstTime t1) holding both the dynamic and its match. With
     * hasNextPage false no further page is asked for unless a test changes it.
     */
    private static final String FEED = "{\"list\":[{\"id\":\"c1\",\"type\":1,\"dynamic\":" + DYNAMIC + ",\"match\":" + MATCH + "}],"
            + "\"hasNextPage\":false,\"pageSize\":1,\"firstTime\":\"t1\"}";

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /** Adds FRAGMENT to a plain container of ACTIVITY, as the hosting tab adds it. */
    private static FragmentActivity host(FragmentActivity activity, Fragment fragment) {
        // The container gets the same id the transaction adds to, so add finds its parent view.
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.tabmain_viewpager);
        activity.setContentView(container);
        // commitNow runs the fragment's view creation at once, so its first requests start before
        // settle.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.tabmain_viewpager, fragment).commitNow();
        Backend.settle();
        return activity;
    }

    private static FragmentActivity screen() {
        // A set-up empty FragmentActivity that host and the direct TabMain test fill with their
        // own content.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Hosts the hot feed on a new screen and waits for its first page, which holds the given feed.
     */
    private static TabMainHotsFragment shownHotsFeed(String feed) {
        Backend.answer("nothing/v1_9/sift/getSifts.do", feed);
        FragmentActivity activity = screen();
        // The constructor taking the activity, as used when the feed is built by hand;
        // hotsFeedRebuiltByTheSystemShowsItsMatches uses the no-argument one.
        TabMainHotsFragment hots = new TabMainHotsFragment(activity);
        host(activity, hots);
        Backend.waitFor(activity, "Blogger Ann");
        return hots;
    }

    private static void logIn() {
        // A stored user id counts as logged in for the follow and new feeds.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "me");
    }

    @Test
    public void tabMainShowsTheFollowFeedOfALoggedInUser() {
        logIn();
        Backend.answer("nothing/v1_9/dynamic/findIndexList.do", FEED);
        FragmentActivity activity = screen();
        // TabMain is given the tab's own layout and then built on that activity.
        activity.setContentView(R.layout.activity_main_tab_main);
        new TabMain(activity);
        Backend.settle();

        Backend.waitFor(activity, "Blogger Ann");
        // The first page asks from row 0.
        assertTrue(Backend.lastSent("nothing/v1_9/dynamic/findIndexList.do").contains("\"startRow\":\"0\""));

        activity.findViewById(R.id.activity_main_tab_main_view).performClick();
        // Clicking the tab's view starts the message screen, read by class name.
        assertEquals("com.beldador.nothing.activity.message.MessageActivity", Backend.nextStarted().getComponent().getClassName());
    }

    @Test
    public void followFeedStopsRefreshingAndLoadsMoreAfterAFailedRequest() {
        String path = "nothing/v1_9/dynamic/findIndexList.do";
        logIn();
        // hasNextPage true, so reaching the last row can ask for more.
        Backend.answer(path, FEED.replace("\"hasNextPage\":false", "\"hasNextPage\":true"));
        FragmentActivity activity = screen();
        TabMainFollowFragment follow = new TabMainFollowFragment(activity);
        host(activity, follow);
        Backend.waitFor(activity, "Blogger Ann");

        // from here the backend answers every request with an HTTP error
        Backend.serve();
        // After the failed refresh the header hint is back to its resting text, so the refresh has
        // ended.
        follow.listView.startRefresh();
        Backend.settle();
        assertEquals("下拉刷新", ((TextView) follow.listView.refreshHeader.findViewById(R.id.xlistview_header_hint)).getText().toString());
        // Asking the adapter for its last row is how the tests trigger a load-more.
        follow.adapter.getView(follow.adapter.getCount() - 1, null, follow.listView);
        Backend.settle();

        // The answer is restored, and the next load-more must still be sent after the earlier
        // failure.
        Backend.answer(path, FEED);
        follow.adapter.getView(follow.adapter.getCount() - 1, null, follow.listView);
        Backend.settle();
        // the failed refresh and load-more, then the next load-more
        assertEquals(3, Backend.sent(path).size());
        // the next tests count their own requests from the start
        Backend.serve();
    }

    @Test
    public void hotsFeedShowsMenuAndMatchesAndOpensTheHotScreens() {
        Backend.answer("nothing/v1_9_2/menu/common/findList.do", "{\"list\":[{\"name\":\"Street Snaps\",\"subName\":\"daily\",\"picType\":3}]}");
        // The first page says more is available, so loadCollocations further down asks for a
        // second page.
        Backend.answer("nothing/v1_9/sift/getSifts.do", FEED.replace("\"hasNextPage\":false", "\"hasNextPage\":true"));
        FragmentActivity activity = screen();
        TabMainHotsFragment hots = new TabMainHotsFragment(activity);
        host(activity, hots);

        List<String> texts = Backend.waitFor(activity, "Street Snaps");
        assertTrue(texts.toString(), texts.contains("Blogger Ann"));
        // The menu request for this feed carries menuType 6.
        assertTrue(Backend.lastSent("nothing/v1_9_2/menu/common/findList.do").contains("\"menuType\":6"));

        // The three header tabs start day hots, new matches and hot classes, in that order.
        activity.findViewById(R.id.headerview_main_hots_tab1).performClick();
        assertEquals(DayHotsActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.headerview_main_hots_tab2).performClick();
        assertEquals(NewMatchsActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.headerview_main_hots_tab3).performClick();
        assertEquals(HotsClassActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());

        Backend.answer("nothing/v1_9/sift/getSifts.do", FEED);
        hots.loadCollocations();
        Backend.settle();
        List<String> pages = Backend.sent("nothing/v1_9/sift/getSifts.do");
        // With one item already shown, the second request starts from row 1.
        assertTrue(pages.toString(), pages.get(1).contains("\"startRow\":\"1\""));
    }

    @Test
    public void hotsFeedLoadsAgainWhenItsViewComesBack() {
        FragmentActivity activity = screen();
        TabMainHotsFragment hots = new TabMainHotsFragment(activity);
        host(activity, hots);

        // This answer is registered after the first view was built, so Bea can only appear once
        // the view is built again.
        Backend.answer("nothing/v1_9_8/rankinglist/common/findRankingUserList.do", "{\"list\":[" + USER.replace("Blogger Ann", "Bea") + "]}");
        // Detaching and attaching the fragment rebuilds its view, which loads again.
        activity.getSupportFragmentManager().beginTransaction().detach(hots).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(hots).commitNow();
        Backend.waitFor(activity, "Bea");
        // the next tests count their own requests from the start
        Backend.serve();
    }

    @Test
    public void hotsFeedAsksOnceWhileARefreshIsOnItsWay() {
        String path = "nothing/v1_9/sift/getSifts.do";
        TabMainHotsFragment hots = shownHotsFeed(FEED.replace("\"hasNextPage\":false", "\"hasNextPage\":true"));

        Backend.answer(path, FEED);
        int before = Backend.sent(path).size();
        // A refresh and a load-more are both set off before settling, yet only one request goes
        // out.
        hots.onRefresh();
        hots.listAdapter.getView(hots.listAdapter.getCount() - 1, null, hots.listView);
        Backend.settle();
        assertEquals(1, Backend.sent(path).size() - before);
        // After the refresh the list holds only the one match from the new page, not the earlier
        // one as well.
        assertEquals(1, hots.collocations.size());
        // the next tests count their own requests from the start
        Backend.serve();
    }

    @Test
    public void hotsFeedRebuiltByTheSystemShowsItsMatches() {
        Backend.answer("nothing/v1_9/sift/getSifts.do", FEED);
        // The no-argument constructor is the one the system uses when it rebuilds a fragment, so
        // no activity is passed.
        Backend.waitFor(host(screen(), new TabMainHotsFragment()), "Blogger Ann");
        // the next tests count their own requests from the start
        Backend.serve();
    }

    @Test
    public void hotsFeedWithoutBannersShowsItsMatches() {
        // A banner answer with no list leaves the pager with zero pages.
        Backend.answer("nothing/banner/common/findList.do", "{}");
        TabMainHotsFragment hots = shownHotsFeed(FEED);
        assertEquals(0, hots.bannerPager.getAdapter().getCount());
        // the next tests count their own requests from the start
        Backend.serve();
    }

    @Test
    public void hotsFeedStopsRefreshingAndLoadsMoreAfterAFailedAnswer() {
        String path = "nothing/v1_9/sift/getSifts.do";
        TabMainHotsFragment hots = shownHotsFeed(FEED.replace("\"hasNextPage\":false", "\"hasNextPage\":true"));

        // A non-JSON body makes the refresh fail.
        Backend.answerRaw(path, "<html>busy</html>");
        hots.listView.startRefresh();
        Backend.settle();
        assertEquals("下拉刷新", ((TextView) hots.listView.refreshHeader.findViewById(R.id.xlistview_header_hint)).getText().toString());

        Backend.answer(path, FEED);
        int before = Backend.sent(path).size();
        hots.listAdapter.getView(hots.listAdapter.getCount() - 1, null, hots.listView);
        Backend.settle();
        // The failed refresh does not block paging: one load-more is sent once the answer is valid
        // again.
        assertEquals(1, Backend.sent(path).size() - before);
        // the next tests count their own requests from the start
        Backend.serve();
    }

    @Test
    public void hotsFeedReloadsFromTheStart() {
        String path = "nothing/v1_9/sift/getSifts.do";
        // One banner; after reload the pager still has exactly one page.
        Backend.answer("nothing/banner/common/findList.do", "{\"list\":[{\"id\":\"b1\",\"picture\":" + PIC + "}]}");
        TabMainHotsFragment hots = shownHotsFeed(FEED);

        Backend.answer(path, FEED.replace("Blogger Ann", "Blogger Bo"));
        // reload fetches from the start, so the renamed blogger replaces the first page.
        hots.reload();
        Backend.waitFor(hots.getActivity(), "Blogger Bo");
        assertEquals(1, hots.bannerPager.getAdapter().getCount());
        // the next tests count their own requests from the start
        Backend.serve();
    }

    @Test
    public void newFeedShowsTheNewestMatches() {
        logIn();
        Backend.answer("nothing/dynamic/common/findNewDynamicList.do", FEED);
        FragmentActivity activity = host(screen(), new TabMainNewFragment());

        List<String> texts = Backend.waitFor(activity, "Blogger Ann");
        assertTrue(texts.toString(), texts.contains("Autumn look"));
    }

    @Test
    public void tagFeedShowsTheDynamicsOfItsTag() {
        // A list of lists of child tags; Denim is shown next to the fixed entry checked below.
        Backend.answer("nothing/v1_9_8/tag/findChildTagListForIndexByTag.do", "{\"list\":[[{\"id\":\"t2\",\"name\":\"Denim\"}]]}");
        Backend.answer("nothing/v2_1/tag/findDynamicListByTags.do", "{\"list\":[" + DYNAMIC + "],\"hasNextPage\":false}");
        // The tag id t1 is sent as mainTagId in the dynamics request.
        Tag_List tag = new Tag_List("Street");
        tag.setId("t1");
        TabMainOtherFragment other = TabMainOtherFragment.newInstance(tag);
        FragmentActivity activity = host(screen(), other);
        // The tag feed loads only when its refresh is started by hand.
        other.startRefresh();

        List<String> texts = Backend.waitFor(activity, "Blogger Ann");
        assertTrue(texts.toString(), texts.contains("Denim") && texts.contains("推荐"));
        assertTrue(Backend.lastSent("nothing/v2_1/tag/findDynamicListByTags.do").contains("\"mainTagId\":\"t1\""));
    }

    @Test
    public void dayHotsRanksTheMatchesAndOpensOne() {
        Backend.answer("nothing/dynamic/common/findRankingList.do", "{\"list\":[" + DYNAMIC + "]}");
        Activity hots = Backend.start(DayHotsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DayHotsActivity.class));

        // The +9 shown is the match's hotNum, and the 1 checked below is its rank.
        List<String> texts = Backend.waitFor(hots, "+9");
        assertTrue(texts.contains("24小时热门") && texts.contains("1"));
        // Day hots asks for ranking type D.
        assertTrue(Backend.lastSent("nothing/dynamic/common/findRankingList.do").contains("\"rankingType\":\"D\""));

        hots.findViewById(R.id.item_hot_matchs_iv1).performClick();
        Intent detail = Backend.nextStarted();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the dynamic's id d1, not the match id m1.
        assertEquals("d1", detail.getStringExtra("intent_key_dynamic_id"));
    }

    @Test
    public void hotsClassShowsTheChildrenOfTheChosenClassAndOpensOne() {
        Backend.answer("nothing/v1_8/sift/category/common/findTreeList.do", "{\"list\":["
                + "{\"id\":\"c0\",\"name\":\"Tops\",\"childs\":[{\"id\":\"c1\",\"name\":\"Shirts\"}]},"
                + "{\"id\":\"c5\",\"name\":\"Shoes\",\"childs\":[{\"id\":\"c6\",\"name\":\"Boots\"}]}]}");
        Activity classes = Backend.start(HotsClassActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotsClassActivity.class));
        assertTrue(Backend.waitFor(classes, "Shirts").contains("Tops"));

        android.widget.ListView parents = (android.widget.ListView) classes.findViewById(R.id.activity_class_hots_classes);
        // Position 1 is Shoes, so the grid changes to its child Boots, whose id c6 goes to the
        // detail.
        parents.performItemClick(parents.getChildAt(1), 1, 1);
        Backend.waitFor(classes, "Boots");
        ((android.widget.GridView) classes.findViewById(R.id.activity_class_hots_gridview)).getChildAt(0).performClick();
        Intent detail = Backend.nextStarted();
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c6", detail.getStringExtra(ClassDetailActivity.EXTRA_CLASS_ID));
    }

    @Test
    public void classDetailShowsProductsAndMatchesAndPagesProductsOnTheirOwn() {
        Backend.answer("nothing/v1_8/sift/category/common/getDetail.do", "{\"name\":\"Hats\","
                + "\"products\":{\"list\":[" + PRODUCT + "],\"hasNextPage\":true,\"pageSize\":1,\"firstTime\":\"pt\"},"
                + "\"dynamics\":{\"list\":[" + DYNAMIC + "],\"hasNextPage\":false,\"pageSize\":1}}");
        Backend.answer("nothing/v1_8/sift/category/common/findProductList.do",
                "{\"list\":[" + PRODUCT.replace("Red Scarf", "Green Belt") + "],\"hasNextPage\":false,\"pageSize\":1}");
        Activity detail = Backend.openByModel("{\"type\":12,\"caid\":\"c1\"}");

        assertTrue(detail instanceof ClassDetailActivity);
        List<String> texts = Backend.waitFor(detail, "Green Belt");
        assertTrue(texts.toString(), texts.contains("Hats") && texts.contains("Red Scarf"));
        String more = Backend.lastSent("nothing/v1_8/sift/category/common/findProductList.do");
        // The next product page starts at row 1, carries the products' firstTime pt as startTime
        // and names class c1.
        assertTrue(more, more.contains("\"startRow\":\"1\"") && more.contains("\"startTime\":\"pt\"") && more.contains("\"c1\""));

        detail.findViewById(R.id.activity_class_detail_match).performClick();
        Backend.waitFor(detail, "Blogger Ann");
        // The match tab shows the dynamics that came with getDetail, so no separate dynamic list
        // request is sent.
        assertTrue(Backend.sent("nothing/v1_8/sift/category/common/findDynamicList.do").isEmpty());
    }

    @Test
    public void newMatchsShowsTheRankingsAndOpensTheMonthList() {
        Backend.answer("nothing/v1_8/rankinglist/common/findMatchRanklistByType.do", "{\"list\":[" + DYNAMIC + "]}");
        Backend.answer("nothing/v1_8/rankinglist/common/findAllRanklist.do", "{\"list\":[{\"id\":\"u2\",\"name\":\"Top Tina\",\"attentionStatus\":2,\"head\":" + PIC
                + ",\"dynamics\":[" + DYNAMIC + "]}]}");
        Activity matches = Backend.openByModel("{\"type\":22}");

        assertTrue(matches instanceof NewMatchsActivity);
        List<String> texts = Backend.waitFor(matches, "月排行榜");
        assertTrue(texts.toString(), texts.contains("新博主推荐") && texts.contains("Blogger Ann"));
        ((android.widget.ListView) matches.findViewById(R.id.activity_main_24hour_hots_listview)).setSelection(1);
        Backend.waitFor(matches, "Top Tina");
        // The match ranking is requested three times while this screen loads.
        assertEquals(3, Backend.sent("nothing/v1_8/rankinglist/common/findMatchRanklistByType.do").size());

        // Its third "more" opens the more list with type 3.
        matches.findViewById(R.id.headerview_new_hots_more_3).performClick();
        Intent more = Backend.nextStarted();
        assertEquals(HotsMatchsMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(3, more.getIntExtra(HotsMatchsMoreActivity.HOTS_TYPES_KEY, 0));
    }

    @Test
    public void newMatchsListsBloggersWithoutMatchesOrWithAMatchWithoutPicture() {
        Backend.answer("nothing/v1_8/rankinglist/common/findMatchRanklistByType.do", "{\"list\":[" + DYNAMIC + "]}");
        Backend.answer("nothing/v1_8/rankinglist/common/findAllRanklist.do", "{\"list\":[{\"id\":\"u2\",\"name\":\"Top Tina\",\"head\":" + PIC + "},"
                + "{\"id\":\"u3\",\"name\":\"New Nina\",\"head\":" + PIC + ",\"dynamics\":[" + DYNAMIC.replace("\"picture\":" + PIC, "\"picture\":null") + "]}]}");
        Activity matches = Backend.start(NewMatchsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewMatchsActivity.class));

        ((android.widget.ListView) matches.findViewById(R.id.activity_main_24hour_hots_listview)).setSelection(1);
        assertTrue(Backend.waitFor(matches, "New Nina").contains("Top Tina"));
    }

    @Test
    public void newMatchsSaysSoWhenOneRankingFails() {
        Backend.answer("nothing/v1_8/rankinglist/common/findMatchRanklistByType.do", "{\"list\":[" + DYNAMIC + "]}");
        // One ranking gets a non-JSON body, so the screen shows a failure toast and none of the
        // other ranking's matches.
        Backend.answerRaw("nothing/v1_8/rankinglist/common/findAllRanklist.do", "<html>busy</html>");
        Activity matches = Backend.start(NewMatchsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewMatchsActivity.class));

        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.texts(matches).toString(), !Backend.texts(matches).contains("Blogger Ann"));
    }

    @Test
    public void hotsMatchsMoreListsTheWeeksOfItsType() {
        Backend.answer("nothing/v1_8/rankinglist/common/findMoreMatchRanklistByType.do",
                "{\"list\":[{\"cycleDesc\":\"Week 12\",\"dynamics\":[" + DYNAMIC + "]}],\"hasNextPage\":false,\"firstTime\":\"t1\"}");
        // A plain host activity just for calling HotsMatchsMoreActivity.start; startNext then
        // starts the screen that call launched.
        Activity host = Backend.start(Activity.class, new Intent());
        HotsMatchsMoreActivity.start(host, 2);
        Activity more = Backend.startNext();

        List<String> texts = Backend.waitFor(more, "Week 12");
        assertTrue(texts.toString(), texts.contains("周排行榜") && texts.contains("Blogger Ann"));
        String sent = Backend.lastSent("nothing/v1_8/rankinglist/common/findMoreMatchRanklistByType.do");
        // The type goes out as the string 2 and startRow as the number 0.
        assertTrue(sent, sent.contains("\"type\":\"2\"") && sent.contains("\"startRow\":0"));
    }

    @Test
    public void productBoxDetailShowsItsProductsAndRelatedBoxes() {
        Backend.answer("nothing/v1_8/productBox/getDetail.do", "{\"id\":\"b1\",\"name\":\"Box One\",\"description\":\"Winter picks\","
                + "\"relations\":[{\"type\":2,\"productBox\":{\"id\":\"b2\",\"picture\":" + PIC + "}}],"
                + "\"prodList\":{\"list\":[" + PRODUCT + "],\"hasNextPage\":false,\"pageSize\":1}}");
        Activity box = Backend.openByModel("{\"type\":14,\"pbid\":\"b1\"}");

        assertTrue(box instanceof ProductBoxDetailActivity);
        List<String> texts = Backend.waitFor(box, "Red Scarf");
        assertTrue(texts.toString(), texts.contains("Winter picks"));
        assertTrue(Backend.lastSent("nothing/v1_8/productBox/getDetail.do").contains("\"id\":\"b1\""));

        android.view.ViewGroup related = (android.view.ViewGroup) box.findViewById(R.id.footerview_product_box_detaiL_listview);
        related.getChildAt(0).performClick();
        Intent next = Backend.nextStarted();
        assertEquals(ProductBoxDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b2", next.getStringExtra(ProductBoxDetailActivity.PRODUCT_BOX_ID_EXTRA));
    }

    @Test
    public void productBoxWithoutProductsSaysItIsTakenDown() {
        Backend.answer("nothing/v1_8/productBox/getDetail.do", "{\"id\":\"b3\",\"name\":\"Old Box\",\"relations\":[],"
                + "\"prodList\":{\"list\":[],\"hasNextPage\":false}}");
        Activity box = Backend.start(ProductBoxDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductBoxDetailActivity.class).putExtra(ProductBoxDetailActivity.PRODUCT_BOX_ID_EXTRA, "b3"));
        // Settles at most 20 times, stopping as soon as any toast has been shown.
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Backend.settle();
        }
        assertEquals("该单品集合已下架!", ShadowToast.getTextOfLatestToast());
        assertTrue(!box.findViewById(R.id.activity_product_box_detail_gridview).isShown());
    }
}
