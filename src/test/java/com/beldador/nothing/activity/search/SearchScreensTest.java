/*
 * Drives the search screens under Robolectric against canned backend answers, checking what each
 * screen shows, which request it sends and which screen it opens next. Most tests first call
 * serveResults so that every results endpoint has a reply. They then start a screen, act on it
 * through views, and assert on the recorded requests and the next started intent. The tests share
 * the answers registered on Backend, so a test that needs a different reply for an endpoint
 * registers it after serveResults.
 */
package com.beldador.nothing.activity.search;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.search.fragment.SearchHomePageFragment;
import com.beldador.nothing.activity.search.fragment.SearchProListFragment;
import com.beldador.nothing.activity.search.fragment.SearchUserListFragment;
import com.beldador.nothing.activity.tag.TagDetailActivity;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.widget.SearchView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The search screens: the index with hot words, history and suggestions, the results with their six tabs, the
 * product results, the full lists of one kind and the results home page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    /**
     * Picture object nested into the user, match, product and box fixtures below.
     */
    static final String PICTURE = "{\"url\":\"http://127.0.0.1/p.jpg\"}";
    /**
     * Fixture user; its area, height and hair names feed the "area/heightCM/hair" line checked in
     * moreUsersAndMatchesListTheirKind.
     */
    static final String USER = "{\"id\":\"u1\",\"name\":\"Ada\",\"head\":" + PICTURE
            + ",\"area\":{\"name\":\"Paris\"},\"height\":\"170\",\"hair\":{\"name\":\"Long\"}}";
    /**
     * The list item id (d1) differs from the nested match id (m1); opening the match detail is
     * expected to pass d1.
     */
    static final String MATCHES = "{\"hasNextPage\":false,\"pageSize\":20,\"list\":[{\"id\":\"d1\",\"match\":{\"id\":\"m1\","
            + "\"description\":\"Blue denim look\",\"praiseCount\":3,\"isPraise\":false,\"picture\":" + PICTURE + ",\"user\":" + USER + "}}]}";
    /**
     * Product search reply: the products sit under "page", beside brand, category and colour lists
     * for the filters.
     */
    static final String PRODUCTS = "{\"hasNextPage\":false,\"page\":{\"hasNextPage\":false,\"pageSize\":20,\"list\":[{\"id\":\"p1\","
            + "\"name\":\"Denim jacket\",\"price\":199,\"currency\":\"¥\",\"picture\":" + PICTURE + "}]},"
            + "\"brandList\":[{\"id\":\"br1\",\"name\":\"Acme\",\"nameSpell\":\"A\"}],\"categoryList\":[{\"id\":\"c1\",\"name\":\"Coats\"}],"
            + "\"colorList\":[{\"id\":\"k1\",\"name\":\"Blue\",\"rgb\":\"#0000FF\"}]}";
    static final String BOXES = "{\"hasNextPage\":false,\"list\":[{\"id\":\"b1\",\"name\":\"Denim box\",\"picture\":" + PICTURE + ",\"products\":[]}]}";

    /**
     * Runs once before all tests so every test talks to the same served backend.
     */
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /**
     * Registers an answer for every endpoint the results screens call, so that any tab or section
     * can load "denim" results.
     */
    private static void serveResults() {
        Backend.answer("nothing/v24/common/tag/getTagListByContent.do", "{\"list\":[{\"id\":\"t1\",\"name\":\"selvedge\"}]}");
        Backend.answer("nothing/v2_0/search/common/matchSearch.do", MATCHES);
        Backend.answer("nothing/v2_0/search/common/searchProduct.do", PRODUCTS);
        Backend.answer("nothing/v2_0/search/common/boxSearch.do", BOXES);
        Backend.answer("nothing/v2_0/search/common/userSearch.do", "{\"hasNextPage\":false,\"list\":[" + USER + "]}");
        Backend.answer("nothing/v2_3/magazine/common/search.do",
                "{\"hasNextPage\":false,\"pageSize\":20,\"list\":[{\"id\":\"mg1\",\"title\":\"Denim days\",\"totalNum\":4,\"praiseCount\":2,\"piclist\":[]}]}");
        Backend.answer("nothing/topic/common/list.do",
                "{\"hasNextPage\":false,\"pageSize\":20,\"list\":[{\"id\":\"tp1\",\"name\":\"Selvedge talk\",\"lookCount\":5,\"contentCount\":2}]}");
        Backend.answer("nothing/discussion/getDiscussionListByContent.do",
                "{\"hasNextPage\":false,\"pageSize\":20,\"list\":[{\"id\":\"dc1\",\"topicId\":\"tp1\",\"topicName\":\"Raw denim\","
                        + "\"summary\":\"Washed once a year\",\"user\":" + USER + ",\"picList\":[]}]}");
    }

    @Test
    public void indexShowsHotWordsAndSearchesTheTypedText() {
        // The hot word "denim" must appear on the index, and the suggestion reply is what the
        // typed text later lists.
        Backend.answer("nothing/v2_0/search/common/hotKeyWords.do", "{\"list\":[{\"key_word\":\"denim\",\"fire\":3}]}");
        Backend.answer("nothing/v2_0/search/common/searchProductSuggestList.do", "{\"list\":[\"denim jacket\"]}");
        SearchIndexActivity activity = Backend.start(SearchIndexActivity.class,
                Backend.intent(SearchIndexActivity.class).putExtra(IntentKeys.KEY_SEARCH_PRO, false));
        assertTrue(Backend.texts(activity).contains("denim"));

        EditText input = ((SearchView) activity.findViewById(R.id.sv_search)).editText;
        // Searching with an empty box must not start a search; it only shows the empty-content
        // toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("den");
        // Lets the text-change request run before its body is checked.
        Backend.settle();
        assertTrue(Backend.lastSent("nothing/v2_0/search/common/searchProductSuggestList.do").contains("den"));
        // Clicking a suggestion searches for that suggestion's text, not for the typed "den".
        Backend.clickText(activity.getWindow().getDecorView(), "denim jacket");

        Intent next = Backend.nextStarted();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("denim jacket", next.getStringExtra(IntentKeys.KEY_SEARCH_CONTENT));
        // The index finishes itself once it hands off to the results screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void productIndexKeepsHistoryAndClearsItOnConfirm() {
        // With KEY_SEARCH_PRO true, a search goes to the product-only results screen instead of
        // the general one.
        SearchIndexActivity first = Backend.start(SearchIndexActivity.class,
                Backend.intent(SearchIndexActivity.class).putExtra(IntentKeys.KEY_SEARCH_PRO, true));
        first.search("boots");
        assertEquals(SearchResultForProActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());

        // A fresh index screen must still list "boots", so the history outlives the first
        // activity.
        SearchIndexActivity again = Backend.start(SearchIndexActivity.class,
                Backend.intent(SearchIndexActivity.class).putExtra(IntentKeys.KEY_SEARCH_PRO, true));
        assertTrue(Backend.texts(again).contains("boots"));
        again.findViewById(R.id.tv_cleat_history).performClick();
        // The clear button only asks; the history is removed once the dialog's confirm button is
        // tapped.
        Backend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(Backend.texts(again).contains("boots"));
    }

    @Test
    public void resultsOpenOnMatchesWithTheirTags() {
        serveResults();
        SearchResultActivity activity = Backend.start(SearchResultActivity.class,
                Backend.intent(SearchResultActivity.class).putExtra(IntentKeys.KEY_SEARCH_CONTENT, "denim"));

        List<String> texts = Backend.texts(activity);
        // The tag list comes from getTagListByContent and the first tab shows matches, so both
        // texts are present on open.
        assertTrue(texts.toString(), texts.contains("selvedge"));
        assertTrue(texts.contains("Blue denim look"));
        // The searched text reaches the match request as its "content" field.
        assertTrue(Backend.lastSent("nothing/v2_0/search/common/matchSearch.do").contains("\"content\":\"denim\""));
        Backend.clickText(activity.getWindow().getDecorView(), "selvedge");
        Intent tag = Backend.nextStarted();
        assertEquals(TagDetailActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("t1", tag.getStringExtra(TagDetailActivity.EXTRA_TAG_ID));
        // The match row opens the detail by the list item id d1, not by the nested match id m1.
        Backend.clickText(activity.getWindow().getDecorView(), "Blue denim look");
        Intent match = Backend.nextStarted();
        assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("d1", match.getStringExtra("intent_key_dynamic_id"));
        // Tapping the search bar reopens the index with the current text, so the user can edit it.
        activity.findViewById(R.id.sv_search).performClick();
        Intent index = Backend.nextStarted();
        assertEquals(SearchIndexActivity.class.getName(), index.getComponent().getClassName());
        assertEquals("denim", index.getStringExtra(IntentKeys.KEY_SEARCH_CONTENT));
    }

    @Test
    public void eachResultTabLoadsItsKind() {
        serveResults();
        SearchResultActivity activity = Backend.start(SearchResultActivity.class,
                Backend.intent(SearchResultActivity.class).putExtra(IntentKeys.KEY_SEARCH_CONTENT, "denim"));
        // Tab order, as listed in shown: matches, products, magazines, topics, discussions, users.
        ViewPager pager = activity.findViewById(R.id.vp_viewPage);

        String[] shown = {"Blue denim look", "Denim jacket", "Denim days", "Selvedge talk", "Washed once a year", "Ada"};
        // Tab 0 (matches) is already covered by resultsOpenOnMatchesWithTheirTags, so the loop
        // starts at tab 1; each tab is settled so that its lazy load finishes before its text is
        // checked.
        for (int tab = 1; tab < shown.length; tab++) {
            pager.setCurrentItem(tab);
            Backend.settle();
            assertTrue(tab + ": " + Backend.texts(activity), Backend.texts(activity).contains(shown[tab]));
        }
        assertTrue(Backend.lastSent("nothing/v2_3/magazine/common/search.do").contains("\"content\":\"denim\""));
        // The user tab is the sixth tab, so its fragment is expected at index 5 of the manager's
        // list; clicking the user row passes the user id u1.
        Backend.clickText(activity.getSupportFragmentManager().getFragments().get(5).getView(), "Ada");
        assertEquals("u1", Backend.nextStarted().getStringExtra("back_intent_key_user_id"));
    }

    /** Makes the results PAGE for "denim" again, as on rotation, and counts the fragments of KIND that it then holds. */
    private static int afterRecreating(Class<? extends FragmentActivity> page, Class<?> kind) {
        // Each call registers its own answers, because the helper does not depend on a test having
        // done so.
        serveResults();
        ActivityController<? extends FragmentActivity> results = Robolectric.buildActivity(page,
                Backend.intent(page).putExtra(IntentKeys.KEY_SEARCH_CONTENT, "denim")).setup();
        // Lets the first load finish before recreating, so that the recreated activity meets
        // fragments that have already loaded.
        Backend.settle();
        // Recreation restores the fragments the manager kept; a screen that also adds new ones
        // would raise the count above one.
        results.recreate();
        Backend.settle();
        int count = 0;
        for (Fragment fragment : results.get().getSupportFragmentManager().getFragments()) {
            count += kind.isInstance(fragment) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void resultsMadeAgainKeepOneProductList() {
        // The general results screen must hold exactly one product list fragment after recreation.
        assertEquals(1, afterRecreating(SearchResultActivity.class, SearchProListFragment.ListFragment.class));
    }

    @Test
    public void productOnlyResultsMadeAgainKeepOneProductPage() {
        // The product-only screen must hold exactly one product page fragment after recreation.
        assertEquals(1, afterRecreating(SearchResultForProActivity.class, SearchProListFragment.class));
    }

    @Test
    public void productResultsShowSetsAndOpenTheFullSetList() {
        serveResults();
        SearchResultForProActivity activity = Backend.start(SearchResultForProActivity.class,
                Backend.intent(SearchResultForProActivity.class).putExtra(IntentKeys.KEY_SEARCH_CONTENT, "denim"));

        assertTrue(Backend.texts(activity).contains("Denim jacket"));
        // The product-only screen asks for products with operType 1.
        assertTrue(Backend.lastSent("nothing/v2_0/search/common/searchProduct.do").contains("\"operType\":1"));
        activity.findViewById(R.id.ll_pro_set_more).performClick();
        Intent more = Backend.nextStarted();
        assertEquals(SearchMoreActivity.class.getName(), more.getComponent().getClassName());
        // Type 3 asks the full list screen for product sets (boxes).
        assertEquals(3, more.getIntExtra(IntentKeys.KEY_TYPE, 0));

        SearchMoreActivity sets = Backend.start(SearchMoreActivity.class, more);
        // The set list's title wraps the searched text in quotes before the sets suffix.
        assertTrue(Backend.texts(sets).contains("\"denim\"的合集"));
        sets.findViewById(R.id.item_special_pic).performClick();
        // Tapping a set's picture opens that set, passing its id b1.
        assertEquals("b1", Backend.nextStarted().getStringExtra("product_box_detail_id"));
    }

    @Test
    public void moreUsersAndMatchesListTheirKind() {
        serveResults();
        // Type 1 lists users; type 2 lists matches.
        SearchMoreActivity users = Backend.start(SearchMoreActivity.class, Backend.intent(SearchMoreActivity.class)
                .putExtra(IntentKeys.KEY_SEARCH_CONTENT, "ada").putExtra(IntentKeys.KEY_TYPE, 1));
        assertTrue(Backend.texts(users).contains("\"ada\"的用户"));
        // The user's subtitle joins area, height with "CM" and hair with "/": Paris, 170 and Long
        // give "Paris/170CM/Long".
        assertTrue(Backend.texts(users).contains("Paris/170CM/Long"));
        Backend.clickText(users.getWindow().getDecorView(), "Ada");
        assertEquals(PersonCenterBackActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());

        SearchMoreActivity matches = Backend.start(SearchMoreActivity.class, Backend.intent(SearchMoreActivity.class)
                .putExtra(IntentKeys.KEY_SEARCH_CONTENT, "ada").putExtra(IntentKeys.KEY_TYPE, 2));
        assertTrue(Backend.texts(matches).contains("Blue denim look"));

        // With no type extra, getIntExtra falls back to 0 and the screen finishes at once.
        assertTrue(Backend.start(SearchMoreActivity.class, Backend.intent(SearchMoreActivity.class)
                .putExtra(IntentKeys.KEY_SEARCH_CONTENT, "ada")).isFinishing());
    }

    @Test
    public void anEmptyNextPageOfUsersKeepsTheListedOnes() {
        serveResults();
        SearchMoreActivity users = Backend.start(SearchMoreActivity.class, Backend.intent(SearchMoreActivity.class)
                .putExtra(IntentKeys.KEY_SEARCH_CONTENT, "ada").putExtra(IntentKeys.KEY_TYPE, 1));
        // Replaced after the first page has loaded, so that only the next page comes back empty.
        Backend.answer("nothing/v2_0/search/common/userSearch.do", "{\"hasNextPage\":false,\"list\":[]}");
        ((SearchUserListFragment) users.getSupportFragmentManager().getFragments().get(0)).onLoadMore();
        Backend.settle();
        // An empty next page must neither clear the listed user nor show the empty-content text.
        assertTrue(Backend.texts(users).contains("Ada"));
        assertFalse(Backend.texts(users).toString(), Backend.texts(users).contains("暂无内容"));
    }

    @Test
    public void resultsHomePageShowsEveryKindAndOpensTheirLists() {
        serveResults();
        // The home page fragment is hosted directly, without a results activity around it.
        SearchHomePageFragment page = SearchHomePageFragment.newInstance("denim");
        FragmentActivity host = Backend.host(page);

        assertTrue(Backend.texts(host).contains("Ada"));
        // Scrolling down to position 2 is what brings the product section in and loads it.
        page.listView.setSelection(2);
        Backend.settle();
        assertTrue(Backend.texts(host).toString(), Backend.texts(host).contains("Denim jacket"));
        // The home page asks for products with sortType 2.
        assertTrue(Backend.lastSent("nothing/v2_0/search/common/searchProduct.do").contains("\"sortType\":2"));
        host.findViewById(R.id.ll_match_more).performClick();
        Intent more = Backend.nextStarted();
        assertEquals(SearchMoreActivity.class.getName(), more.getComponent().getClassName());
        // The match section's more button opens the full list with type 2.
        assertEquals(2, more.getIntExtra(IntentKeys.KEY_TYPE, 0));
    }

    @Test
    public void resultsHomePageStopsRefreshingWhenNoProductPageComes() {
        serveResults();
        // A reply with no "page" object must still end the refresh state.
        Backend.answer("nothing/v2_0/search/common/searchProduct.do", "{\"hasNextPage\":false}");
        FragmentActivity host = Backend.host(SearchHomePageFragment.newInstance("denim"));
        assertTrue(Backend.texts(host).contains("Ada"));
        // The refreshing label must be gone once the users are shown.
        assertFalse(Backend.texts(host).toString(), Backend.texts(host).contains("正在刷新..."));
    }

    @Test
    public void resultsHomePageKeepsItsChooseBarWhenAnEmptyNextPageComes() {
        serveResults();
        // Adds a firstTime value to the first product page, which the next-page request can then
        // carry.
        Backend.answer("nothing/v2_0/search/common/searchProduct.do", PRODUCTS.replace("\"page\":{", "\"page\":{\"firstTime\":\"t1\","));
        SearchHomePageFragment page = SearchHomePageFragment.newInstance("denim");
        FragmentActivity host = Backend.host(page);
        // Swapped in after the first page, so that onLoadMore receives an empty list.
        Backend.answer("nothing/v2_0/search/common/searchProduct.do", "{\"page\":{\"hasNextPage\":false,\"list\":[]}}");
        page.onLoadMore();
        Backend.settle();
        // The filter bar stays visible even though the extra page brought no products.
        assertEquals(View.VISIBLE, host.findViewById(R.id.cbll_choose_bar).getVisibility());
    }
}
