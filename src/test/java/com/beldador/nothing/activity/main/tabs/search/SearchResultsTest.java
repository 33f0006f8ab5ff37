/*
 * Covers the search tab's own search flow. The entry screen sends the typed keyword on, records
 * it, and keeps it in history. The results screen queries the tag, product and user search
 * endpoints. The two "more" screens page through one kind of result. Answers are registered per
 * test just before its activity starts, because each screen requests its data as soon as it is
 * started. The checks cover the extras on the next started activity, the last body sent to an
 * endpoint, and the texts on screen.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.util.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search tab's own search: the entry with its history, the results by tag and by user, and their full lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
    /**
     * PICTURE is the image JSON reused by every entry. TAGS and PRODUCTS are one-entry pages with
     * hasNextPage false, so each list is a single complete page.
     */
    private static final String PICTURE = "{\"url\":\"http://127.0.0.1/p.jpg\"}";
    private static final String TAGS = "{\"hasNextPage\":false,\"pageSize\":20,\"list\":[{\"id\":\"d1\",\"match\":{\"picture\":" + PICTURE + "}}]}";
    private static final String PRODUCTS = "{\"hasNextPage\":false,\"pageSize\":20,\"list\":[{\"id\":\"p1\",\"picList\":[" + PICTURE + "]}]}";

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Test
    public void searchingAKeywordOpensItsResultsAndKeepsItInHistory() {
        SearchActivity activity = Backend.start(SearchActivity.class, Backend.intent(SearchActivity.class));
        // The user title is chosen before searching. The test then expects tab 1 in the started
        // intent and type 2 in the recorded search.
        activity.findViewById(R.id.activity_search_title_user).performClick();
        EditText input = activity.findViewById(R.id.activity_search_keyword);
        input.setText("linen");
        // Sending IME_ACTION_SEARCH to the field stands in for the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.settle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("linen", next.getStringExtra("intent_key_keyword"));
        assertEquals(1, next.getIntExtra("intent_key_tab", -1));
        assertTrue(Backend.lastSent("nothing/v_16/data/common/addSearchData.do").contains("\"type\":2"));
        assertTrue(Backend.texts(activity).contains("linen"));
        // History is expected to be stored as a JSON array string, here holding only the one
        // keyword.
        assertEquals("[\"linen\"]", AppPreferences.getInstance(activity).getString("sp_search_history"));
    }

    @Test
    public void resultsFromAProductShowTagsAndProductsAndOpenThem() {
        Backend.answer("nothing/dynamic/common/search.do", TAGS);
        Backend.answer("nothing/product/common/search.do", PRODUCTS);
        // The user search answers an empty list, so only tags and products fill this screen.
        Backend.answer("nothing/user/common/search.do", "{\"hasNextPage\":false,\"list\":[]}");
        // With intent_is_tab_visible false, the results screen is expected to hide its tab strip.
        SearchResultActivity activity = Backend.start(SearchResultActivity.class, Backend.intent(SearchResultActivity.class)
                .putExtra("intent_key_keyword", "coat").putExtra("intent_is_tab_visible", false));

        assertEquals(View.GONE, activity.findViewById(R.id.activity_search_result_tabs).getVisibility());
        // Since the tag and product answers are non-empty, the recorded search is expected to
        // carry empty false.
        assertTrue(Backend.lastSent("nothing/v_16/data/common/addSearchData.do").contains("\"empty\":false"));
        AbsListView grid = activity.findViewById(R.id.activity_search_result_gridview);
        // The grid is expected to map position 3 to the only tag result, d1.
        shadowOf(grid).performItemClick(3);
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("d1", match.getSerializableExtra("intent_key_dynamic_id"));
        // The first product picture in the footer opens that product by its id. The footer's
        // "more" control opens the product list with the same keyword.
        activity.findViewById(R.id.footerview_match_pic1).performClick();
        assertEquals("p1", shadowOf(activity).getNextStartedActivity().getStringExtra("productId"));
        activity.findViewById(R.id.footerview_match_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultProductMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("coat", more.getStringExtra("intent_key_keyword"));
    }

    @Test
    public void userTabListsTheFoundUsers() {
        Backend.answer("nothing/dynamic/common/search.do", "{\"list\":[]}");
        Backend.answer("nothing/product/common/search.do", "{\"list\":[]}");
        Backend.answer("nothing/user/common/search.do",
                "{\"hasNextPage\":false,\"list\":[{\"id\":\"u1\",\"name\":\"Ada\",\"head\":" + PICTURE
                        + ",\"area\":{\"name\":\"Paris\"},\"height\":\"170\",\"hair\":{\"name\":\"Long\"}}]}");
        // intent_key_tab 1 opens the screen on its user tab, whose first request starts at row 0.
        SearchResultActivity activity = Backend.start(SearchResultActivity.class, Backend.intent(SearchResultActivity.class)
                .putExtra("intent_key_keyword", "ada").putExtra("intent_key_tab", 1));

        assertTrue(Backend.texts(activity).contains("Ada"));
        // Area, height with a CM suffix, and hair are joined with slashes into one line.
        assertTrue(Backend.texts(activity).contains("Paris/170CM/Long"));
        assertTrue(Backend.lastSent("nothing/user/common/search.do").contains("\"startRow\":\"0\""));
        // Tapping the title tip is expected to show the no-results message and record a search
        // flagged empty true.
        activity.findViewById(R.id.activity_search_result_title_tip).performClick();
        assertTrue(Backend.texts(activity).contains("没有找到相关结果"));
        assertTrue(Backend.lastSent("nothing/v_16/data/common/addSearchData.do").contains("\"empty\":true"));
    }

    @Test
    public void moreTagResultsPageThroughTheKeyword() {
        Backend.answer("nothing/dynamic/common/search.do", TAGS);
        SearchResultMoreActivity activity = Backend.start(SearchResultMoreActivity.class,
                Backend.intent(SearchResultMoreActivity.class).putExtra("intent_key_keyword", "coat"));

        assertTrue(Backend.texts(activity).contains("coat"));
        // The more-tags screen sends the keyword as content and shows it, and one answered entry
        // keeps the no-results message hidden.
        assertTrue(Backend.lastSent("nothing/dynamic/common/search.do").contains("\"content\":\"coat\""));
        assertFalse(Backend.texts(activity).contains("没有找到相关结果"));
        shadowOf((AbsListView) activity.findViewById(R.id.activity_search_result_more_gridview)).performItemClick(0);
        assertEquals("d1", shadowOf(activity).getNextStartedActivity().getSerializableExtra("intent_key_dynamic_id"));
    }

    @Test
    public void moreProductResultsOpenTheProduct() {
        // The more-products screen uses its own product search endpoint, separate from the one the
        // results screen calls.
        Backend.answer("nothing/v2_0/search/common/searchProduct.do", PRODUCTS);
        SearchResultProductMoreActivity activity = Backend.start(SearchResultProductMoreActivity.class,
                Backend.intent(SearchResultProductMoreActivity.class).putExtra("intent_key_keyword", "coat"));

        assertTrue(Backend.lastSent("nothing/v2_0/search/common/searchProduct.do").contains("\"content\":\"coat\""));
        shadowOf((AbsListView) activity.findViewById(R.id.activity_search_result_more_gridview)).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductItemDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("productId"));
    }

    @Test
    public void moreProductResultsListAProductWithoutPictures() {
        // A product with an empty picList must still list and open by its id.
        Backend.answer("nothing/v2_0/search/common/searchProduct.do", "{\"hasNextPage\":false,\"pageSize\":20,\"list\":[{\"id\":\"p2\",\"picList\":[]}]}");
        SearchResultProductMoreActivity activity = Backend.start(SearchResultProductMoreActivity.class,
                Backend.intent(SearchResultProductMoreActivity.class).putExtra("intent_key_keyword", "coat"));

        shadowOf((AbsListView) activity.findViewById(R.id.activity_search_result_more_gridview)).performItemClick(0);
        assertEquals("p2", shadowOf(activity).getNextStartedActivity().getStringExtra("productId"));
    }
}
