/*
 * Robolectric tests for the lists reachable from the search tab, run against a local backend
 * served once for the class. Each test registers a canned JSON reply for the path a screen loads,
 * starts the screen with an intent built by the backend helper, and checks the last request body,
 * the texts shown and the next started intent. Three of the tests build activities that are not
 * shown on a window and bind adapter views themselves. This lets them control exactly when a list
 * asks for its next page.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.FindVipUserActivity;
import com.beldador.nothing.activity.main.tabs.main.ProductBoxDetailActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.tag.TagDetailActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.module.bean.StartActivityModel;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search tab's lists: banner matches and users, hot tags, specials, product collections, recommended sets and
 * bloggers, and the blogger filter dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTabListsTest {
    /**
     * The picture JSON shared by every canned reply in this class.
     */
    private static final String PICTURE = "{\"url\":\"http://127.0.0.1/p.jpg\"}";

    @BeforeClass
    public static void serve() {
        // Serving once per class means replies and request logs carry over between tests. This is
        // why two tests count requests from a "before" value.
        Backend.serve();
    }

    @Test
    public void bannerMatchesOpenTheMatch() {
        Backend.answer("nothing/banner/common/findMatchList.do",
                "{\"hasNextPage\":false,\"list\":[{\"id\":\"d7\",\"numId\":\"7\",\"match\":{\"picture\":" + PICTURE + "}}]}");
        // The match_id extra is sent as the banner id, b1.
        CommendMatchActivity activity = Backend.start(CommendMatchActivity.class,
                Backend.intent(CommendMatchActivity.class).putExtra("match_id", "b1").putExtra("title", "Spring looks"));

        assertTrue(Backend.texts(activity).contains("Spring looks"));
        // lastSent reads the body of the most recent request to that path.
        assertTrue(Backend.lastSent("nothing/banner/common/findMatchList.do").contains("\"bannerId\":\"b1\""));
        activity.findViewById(R.id.item_match_iv).performClick();
        Intent next = Backend.nextStarted();
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
        // The match detail receives the banner item's own id, d7.
        assertEquals("d7", next.getStringExtra("intent_key_dynamic_id"));
    }

    @Test
    public void bannerMatchesAskForTheNextPageOnceWhileItIsOnItsWay() {
        String path = "nothing/banner/common/findMatchList.do";
        Backend.answer(path, "{\"hasNextPage\":true,\"list\":[{\"id\":\"d7\",\"numId\":\"7\",\"match\":{\"picture\":" + PICTURE + "}}]}");
        // Requests sent to this path by earlier tests are counted first, so the check below sees
        // only this test's requests.
        int before = Backend.sent(path).size();
        // Not shown on a window, so that the grid asks for the next page only when the test binds its last cell.
        CommendMatchActivity activity = Robolectric.buildActivity(CommendMatchActivity.class,
                Backend.intent(CommendMatchActivity.class).putExtra("match_id", "b1")).create().start().resume().get();
        Backend.settle();
        activity.adapter.getView(0, null, activity.gridView);
        // The last cell is bound twice while the next page is still on its way. This must give
        // only one extra request.
        activity.adapter.getView(0, null, activity.gridView);
        Backend.settle();
        // The first page plus exactly one next page gives a difference of 2.
        assertEquals(2, Backend.sent(path).size() - before);
        // The reused reply adds d7 a second time, giving 2 cells.
        assertEquals(2, activity.adapter.getCount());
    }

    @Test
    public void bannerUsersShowTheirNames() {
        Backend.answer("nothing/banner/common/findUserList.do",
                "{\"hasNextPage\":false,\"list\":[{\"id\":\"u5\",\"numId\":\"5\",\"name\":\"Lina\",\"head\":" + PICTURE + ",\"dynamics\":[]}]}");
        CommendUserActicity activity = Backend.start(CommendUserActicity.class,
                Backend.intent(CommendUserActicity.class).putExtra("match_id", "b2").putExtra("title", "Bloggers"));

        assertTrue(Backend.texts(activity).contains("Lina"));
        assertTrue(Backend.lastSent("nothing/banner/common/findUserList.do").contains("\"bannerId\":\"b2\""));
        // Clicks the view showing the user's name, which opens that user's centre.
        Backend.clickText(activity.getWindow().getDecorView(), "Lina");
        Intent next = Backend.nextStarted();
        assertEquals(PersonCenterBackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u5", next.getStringExtra("back_intent_key_user_id"));
    }

    @Test
    public void hotTagsOpenTheTag() {
        Backend.answer("nothing/v1_7/tag/common/findMoreHotListByFind.do",
                "{\"hasNextPage\":false,\"pageSize\":20,\"list\":[{\"id\":\"t3\",\"name\":\"street\",\"hotNum\":88,\"dynamics\":[]}]}");
        HotListActivity activity = Backend.start(HotListActivity.class, Backend.intent(HotListActivity.class));

        // A tag name is shown with a leading "#", and its hotNum is shown as plain text.
        assertTrue(Backend.texts(activity).contains("#street"));
        assertTrue(Backend.texts(activity).contains("88"));
        AbsListView list = activity.findViewById(R.id.activity_hots_list_listview);
        // Position 1 opens the only tag, t3.
        shadowOf(list).performItemClick(1);
        Intent next = Backend.nextStarted();
        assertEquals(TagDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t3", next.getStringExtra("intent_key_tagid"));
        // Both the tag id and the tag name are passed to the tag page.
        assertEquals("street", next.getStringExtra("intent_key_tagname"));
    }

    @Test
    public void hotTagsAskForTheNextPageOnceWhileALoadIsOnItsWay() {
        String path = "nothing/v1_7/tag/common/findMoreHotListByFind.do";
        // A pageSize of 1 with hasNextPage true means that binding the single row asks for the
        // next page.
        Backend.answer(path, "{\"hasNextPage\":true,\"pageSize\":1,\"list\":[{\"id\":\"t3\",\"name\":\"street\",\"hotNum\":88,\"dynamics\":[]}]}");
        // Not shown on a window, so that the list asks for the next page only when the test binds its last row.
        HotListActivity activity = Robolectric.buildActivity(HotListActivity.class,
                Backend.intent(HotListActivity.class)).create().start().resume().get();
        Backend.settle();
        // Counted after the first page settles, so only next-page requests are compared.
        int before = Backend.sent(path).size();
        activity.tagAdapter.getView(0, null, activity.listView);
        activity.tagAdapter.getView(0, null, activity.listView);
        Backend.settle();
        // Binding the last row twice while the first next-page load is pending sends exactly one
        // request.
        assertEquals(1, Backend.sent(path).size() - before);
        // The reused reply appends t3 again, giving 2 rows.
        assertEquals(2, activity.tagAdapter.getCount());
    }

    @Test
    public void hotSpecialsOpenTheirPage() {
        Backend.answer("nothing/v1_8/subject/common/findSubjectList.do",
                "{\"hasNextPage\":false,\"pageSize\":\"10\",\"list\":[{\"id\":\"s1\",\"title\":\"Denim\",\"url\":\"http://127.0.0.1/s1\",\"picture\":" + PICTURE + "}]}");
        HotSpecialListActivity activity = Backend.start(HotSpecialListActivity.class, Backend.intent(HotSpecialListActivity.class));

        // The specials list asks for sort 2.
        assertTrue(Backend.lastSent("nothing/v1_8/subject/common/findSubjectList.do").contains("\"sort\":2"));
        activity.findViewById(R.id.riv_img).performClick();
        Intent next = Backend.nextStarted();
        // The special's page opens as a web view with the special's url.
        assertEquals("http://127.0.0.1/s1", next.getStringExtra("webview_url"));
    }

    @Test
    public void hotSpecialsKeepTheirListWhenAPageComesWithoutOne() {
        String path = "nothing/v1_8/subject/common/findSubjectList.do";
        Backend.answer(path, "{\"hasNextPage\":true,\"pageSize\":\"10\",\"list\":[{\"id\":\"s1\",\"title\":\"Denim\",\"picture\":" + PICTURE + "}]}");
        // Not shown on a window, so that the list asks for the next page only when the test binds its last row.
        HotSpecialListActivity activity = Robolectric.buildActivity(HotSpecialListActivity.class,
                Backend.intent(HotSpecialListActivity.class)).create().start().resume().get();
        Backend.settle();
        // The next page's reply has hasNextPage false and no list at all.
        Backend.answer(path, "{\"hasNextPage\":false,\"pageSize\":\"10\"}");
        activity.adapter.getView(0, null, activity.listView);
        Backend.settle();
        // A page without a list leaves the one loaded special in place.
        assertEquals(1, activity.adapter.getCount());
        // Refreshing loads the first page again, and this time it gets the listless reply.
        activity.onRefresh();
        Backend.settle();
        // After that refresh the list is empty, unlike the next-page case above.
        assertEquals(0, activity.adapter.getCount());
    }

    @Test
    public void productCollectionsOpenTheCollection() {
        Backend.answer("nothing/v1_7/subject/common/findProductSubjectList.do",
                "{\"hasNextPage\":false,\"list\":[{\"id\":\"h1\",\"description\":\"Summer dresses\",\"subId\":\"sub1\",\"subUrl\":\"http://127.0.0.1/sub1\",\"picture\":" + PICTURE + "}]}");
        ProductsCollectionsActivity activity = Backend.start(ProductsCollectionsActivity.class, Backend.intent(ProductsCollectionsActivity.class));

        assertTrue(Backend.texts(activity).contains("Summer dresses"));
        AbsListView grid = activity.findViewById(R.id.activity_product_collections);
        // The click opens the collection's subUrl, with subId as the business id, instead of the
        // item id h1.
        shadowOf(grid).performItemClick(0);
        Intent next = Backend.nextStarted();
        assertEquals(HotsWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/sub1", next.getStringExtra("webview_url"));
        assertEquals("sub1", next.getStringExtra("business_id"));
    }

    @Test
    public void recommendedBrandsFromSeedGrassAskForBoxType2() {
        Backend.answer("nothing/v1_8/productBox/common/getProdBoxListMore.do",
                "{\"hasNextPage\":false,\"pageSize\":10,\"list\":[{\"id\":\"box1\",\"name\":\"Boots\",\"picture\":" + PICTURE + ",\"products\":[]}]}");
        RecommendSingleSetListActivity activity = Backend.start(RecommendSingleSetListActivity.class,
                Backend.intent(RecommendSingleSetListActivity.class).putExtra("flag", "from_seed_grass_flag"));

        assertTrue(Backend.texts(activity).contains("推荐品牌"));
        assertTrue(Backend.lastSent("nothing/v1_8/productBox/common/getProdBoxListMore.do").contains("\"boxType\":2"));
        // With hasNextPage false, the first load already shows the all-loaded toast.
        assertEquals("已经加载全部", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.item_special_pic).performClick();
        Intent next = Backend.nextStarted();
        assertEquals(ProductBoxDetailActivity.class.getName(), next.getComponent().getClassName());
        // The box detail receives the box id, box1.
        assertEquals("box1", next.getStringExtra("product_box_detail_id"));
    }

    @Test
    public void recommendedBloggersShowTheEditorsWord() {
        Backend.answer("nothing/v_18/user/common/findRecommonedVipUserMore.do",
                "{\"hasNextPage\":false,\"pageSize\":10,\"list\":[{\"id\":\"u9\",\"name\":\"Mia\",\"recommendContent\":\"Loves linen\",\"head\":" + PICTURE + ",\"dynamics\":[]}]}");
        RecommendVipUserListActivity activity = Backend.start(RecommendVipUserListActivity.class, Backend.intent(RecommendVipUserListActivity.class));

        assertTrue(Backend.texts(activity).contains("Mia"));
        // The recommendContent text is shown after the prefix "编辑寄语：".
        assertTrue(Backend.texts(activity).contains("编辑寄语：Loves linen"));
    }

    @Test
    public void specialListFromItsModelOpensProducts() {
        Backend.answer("nothing/v1_8/subject/common/findSubjectList.do",
                "{\"hasNextPage\":false,\"pageSize\":\"10\",\"list\":[{\"id\":\"s2\",\"title\":\"Knitwear\",\"hotNum\":12,\"url\":\"http://127.0.0.1/s2\","
                        + "\"productList\":[{\"id\":\"p4\",\"brandName\":\"Acme\",\"price\":99,\"currency\":\"CNY\",\"picture\":" + PICTURE + "}]}]}");
        // The list is reached through StartActivityUtil with a model of 38. The intent it starts
        // is taken from the application and used to start the activity under test.
        StartActivityUtil.startByModel(RuntimeEnvironment.getApplication(), new StartActivityModel(38));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SpecialListActivity activity = Backend.start(SpecialListActivity.class, started);

        assertTrue(Backend.texts(activity).contains("Knitwear"));
        assertTrue(Backend.texts(activity).contains("Acme"));
        AbsListView list = activity.findViewById(R.id.activity_special_list);
        shadowOf(list).performItemClick(0);
        // Clicking the special row opens a page with the special's id s2 as the business id.
        assertEquals("s2", Backend.nextStarted().getStringExtra("business_id"));
        ((AdapterView<?>) activity.findViewById(R.id.item_special_list)).performItemClick(null, 0, 0);
        Intent product = Backend.nextStarted();
        assertEquals(ProductItemDetailActivity.class.getName(), product.getComponent().getClassName());
        // The product detail receives the product id p4.
        assertEquals("p4", product.getStringExtra("productId"));
    }

    @Test
    public void bloggerFilterDialogSendsTheChosenTags() {
        Backend.answer("nothing/v1_9_8/tag/findChildTagListForIndexByTag.do",
                "{\"list\":[[{\"id\":\"c1\",\"name\":\"Tall\",\"showLine\":1}]]}");
        Backend.answer("nothing/v1_9_8/tag/findMasterListByTags.do", "{\"hasNextPage\":false,\"list\":[]}");
        // tagLists is a static field, so it is reset to an empty list before the activity starts
        // in order to drop any values left by other tests.
        MyApplication.tagLists = new ArrayList<>();
        FindVipUserActivity activity = Backend.start(FindVipUserActivity.class, Backend.intent(FindVipUserActivity.class));

        Backend.clickText(activity.getWindow().getDecorView(), "筛选博主");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Backend.clickText(dialog.getWindow().getDecorView(), "Tall");
        // One child tag is chosen and then confirmed, which sends a master search for the chosen
        // tags.
        Backend.clickText(dialog.getWindow().getDecorView(), "确定");

        // The chosen tag's name is shown inside the curly quotes “ ”.
        assertTrue(Backend.texts(activity).contains("“Tall”"));
        String body = Backend.lastSent("nothing/v1_9_8/tag/findMasterListByTags.do");
        // The request body must carry the chosen child tag's id c1. The body is printed if the
        // check fails.
        assertTrue(body, body.contains("\"id\":\"c1\""));
    }
}
