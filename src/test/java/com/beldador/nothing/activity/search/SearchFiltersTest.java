/*
 * Tests the filter screens of the search results against canned search answers. Each test opens a
 * filter for a result from a results screen, makes its choices by clicking visible texts, and then
 * feeds the filter's result back to the results screen by hand, because Robolectric does not
 * deliver results between activities. The request body sent next is checked for the chosen fields.
 * products builds a product search answer whose brand, category and color lists fill the product
 * filter, and brands builds the given number of brands. Confirmed choices are read back through
 * CacheUtil, and a reopened filter shows the last confirmed choice.
 */
package com.beldador.nothing.activity.search;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.search.fragment.SearchProListFragment;
import com.beldador.nothing.module.model.dto.request.MatchSearchRequestDTO;
import com.beldador.nothing.module.model.dto.request.SearchProductRequestDTO;
import com.beldador.nothing.module.model.dto.response.SearchProductNewResponseDTO;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.IntentKeys;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filters of the search results: matches by kind, gender and height; products by gender, price, category,
 * color and brand, with the full brand choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {
    private static final String MATCH_SEARCH = "nothing/v2_0/search/common/matchSearch.do";
    private static final String PRODUCT_SEARCH = "nothing/v2_0/search/common/searchProduct.do";

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /**
     * A single page with one product, p1. The given brands are spliced into brandList, next to two
     * categories, c1 Coats and c2 Jeans, and one color, k1 Blue; the picture comes from
     * SearchScreensTest.
     */
    private static String products(String brands) {
        return "{\"hasNextPage\":false,\"page\":{\"hasNextPage\":false,\"pageSize\":20,\"list\":[{\"id\":\"p1\",\"name\":\"Denim jacket\","
                + "\"price\":199,\"currency\":\"¥\",\"picture\":" + SearchScreensTest.PICTURE + "}]},\"brandList\":[" + brands + "],"
                + "\"categoryList\":[{\"id\":\"c1\",\"name\":\"Coats\"},{\"id\":\"c2\",\"name\":\"Jeans\"}],"
                + "\"colorList\":[{\"id\":\"k1\",\"name\":\"Blue\",\"rgb\":\"#0000FF\"}]}";
    }

    /**
     * Brand i gets the id br followed by i, the upper-cased letter i followed by -brand as its
     * name, and the lower letter followed by brand as nameSpell. For 3 that gives br0 A-brand
     * abrand, br1 B-brand bbrand and br2 C-brand cbrand.
     */
    private static String brands(int count) {
        StringBuilder brands = new StringBuilder();
        for (int i = 0; i < count; i++) {
            char letter = (char) ('a' + i);
            // The comma goes before every brand but the first, so the result fits between brackets
            // as a JSON array.
            brands.append(i == 0 ? "" : ",").append("{\"id\":\"br").append(i).append("\",\"name\":\"").append(Character.toUpperCase(letter))
                    .append("-brand\",\"nameSpell\":\"").append(letter).append("brand\"}");
        }
        return brands.toString();
    }

    /** The user takes a while over the filter: the list's refresh has ended by the time the result arrives. */
    private static void letTimePass() {
        // Two seconds of main-looper time pass, then settle runs whatever that time queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.settle();
    }

    private static SearchResultForProActivity productResults(String answer) {
        Backend.answer("nothing/v2_0/search/common/boxSearch.do", "{\"list\":[]}");
        Backend.answer(PRODUCT_SEARCH, answer);
        // The search text denim is passed in here and comes back as content in every search body.
        return Backend.start(SearchResultForProActivity.class,
                Backend.intent(SearchResultForProActivity.class).putExtra(IntentKeys.KEY_SEARCH_CONTENT, "denim"));
    }

    @Test
    public void matchFilterNarrowsTheMatchSearch() {
        Backend.answer("nothing/v24/common/tag/getTagListByContent.do", "{\"list\":[]}");
        Backend.answer(MATCH_SEARCH, SearchScreensTest.MATCHES);
        SearchResultActivity results = Backend.start(SearchResultActivity.class,
                Backend.intent(SearchResultActivity.class).putExtra(IntentKeys.KEY_SEARCH_CONTENT, "denim"));
        // The filter link sits in the view of the first fragment of the match results.
        Backend.clickText(results.getSupportFragmentManager().getFragments().get(0).getView(), "筛选");
        ShadowActivity.IntentForResult opened = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(FilterChooseMatchActivity.class.getName(), opened.intent.getComponent().getClassName());

        FilterChooseMatchActivity filter = Backend.start(FilterChooseMatchActivity.class, opened.intent);
        // Reset comes first, so choices confirmed in earlier tests do not carry into this one; it
        // answers with the 重置成功 toast.
        Backend.clickText(filter.getWindow().getDecorView(), "重置");
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        Backend.clickText(filter.getWindow().getDecorView(), "可购买");
        Backend.clickText(filter.getWindow().getDecorView(), "女");
        Backend.clickText(filter.getWindow().getDecorView(), "160-164cm");
        Backend.clickText(filter.getWindow().getDecorView(), "确定");
        assertTrue(filter.isFinishing());
        // The filter reports back with IntentKeys.defaultTabIndex as its result code and
        // KEY_IS_CHOOSE set to true.
        assertEquals(IntentKeys.defaultTabIndex, shadowOf(filter).getResultCode());
        assertTrue(shadowOf(filter).getResultIntent().getBooleanExtra(IntentKeys.KEY_IS_CHOOSE, false));

        letTimePass();
        // The filter's own code and data are handed to the results screen against the intent that
        // opened the filter.
        shadowOf(results).receiveResult(opened.intent, IntentKeys.defaultTabIndex, shadowOf(filter).getResultIntent());
        Backend.settle();
        String body = Backend.lastSent(MATCH_SEARCH);
        // 可购买, 女 and 160-164cm are sent as buyable 1, gender 2 and heights 160 to 164, next to the
        // original search content.
        for (String sent : new String[]{"\"buyable\":1", "\"gender\":2", "\"startHeight\":160", "\"endHeight\":164", "\"content\":\"denim\""}) {
            assertTrue(body, body.contains(sent));
        }
    }

    @Test
    public void productFilterChecksThePriceAndNarrowsTheSearch() {
        SearchResultForProActivity results = productResults(products(brands(1)));
        Backend.clickText(results.getWindow().getDecorView(), "筛选");
        ShadowActivity.IntentForResult opened = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(FilterChooseProActivity.class.getName(), opened.intent.getComponent().getClassName());

        FilterChooseProActivity filter = Backend.start(FilterChooseProActivity.class, opened.intent);
        Backend.clickText(filter.getWindow().getDecorView(), "Coats");
        Backend.clickText(filter.getWindow().getDecorView(), "Blue");
        Backend.clickText(filter.getWindow().getDecorView(), "A-brand");
        ((EditText) filter.findViewById(R.id.et_start_price)).setText("300");
        ((EditText) filter.findViewById(R.id.et_end_price)).setText("100");
        Backend.clickText(filter.getWindow().getDecorView(), "确定");
        assertEquals("最高价格设置不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) filter.findViewById(R.id.et_end_price)).setText("500");
        Backend.clickText(filter.getWindow().getDecorView(), "确定");
        assertTrue(filter.isFinishing());

        letTimePass();
        shadowOf(results).receiveResult(opened.intent, IntentKeys.defaultTabIndex, shadowOf(filter).getResultIntent());
        Backend.settle();
        String body = Backend.lastSent(PRODUCT_SEARCH);
        // Coats, Blue and A-brand are sent by their ids c1, k1 and br0, each one inside a list.
        for (String sent : new String[]{"\"startPrice\":300", "\"endPrice\":500", "\"categoryIds\":[\"c1\"]", "\"colorIds\":[\"k1\"]",
                "\"brandIds\":[\"br0\"]", "\"content\":\"denim\""}) {
            assertTrue(body, body.contains(sent));
        }
    }

    @Test
    public void anEmptyNextPageKeepsTheFilterForTheListedProducts() {
        SearchResultForProActivity results = productResults(products(brands(1)));
        // The next page is empty and carries no brand, category or color lists.
        Backend.answer(PRODUCT_SEARCH, "{\"hasNextPage\":false,\"page\":{\"hasNextPage\":false,\"pageSize\":0,\"list\":[]}}");
        // onLoadMore is called on each list fragment found, standing in for a scroll to the end of
        // the list.
        for (Fragment page : results.getSupportFragmentManager().getFragments()) {
            if (page instanceof SearchProListFragment.ListFragment) {
                ((SearchProListFragment.ListFragment) page).onLoadMore();
            }
        }
        Backend.settle();
        assertTrue(Backend.texts(results).contains("Denim jacket"));
        // After the empty page the product is still listed, and the filter bar is still shown and
        // still opens the product filter.
        assertTrue(results.findViewById(R.id.cbll_choose_bar).isShown());
        Backend.clickText(results.findViewById(R.id.cbll_choose_bar), "筛选");
        assertEquals(FilterChooseProActivity.class.getName(), shadowOf(results).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void filtersReopenWithTheLastConfirmedChoice() {
        // Opened with no results screen behind it; the confirmed choice is read from CacheUtil
        // afterwards.
        FilterChooseMatchActivity matchFilter = Backend.start(FilterChooseMatchActivity.class, Backend.intent(FilterChooseMatchActivity.class));
        Backend.clickText(matchFilter.getWindow().getDecorView(), "男");
        Backend.clickText(matchFilter.getWindow().getDecorView(), ">189cm");
        Backend.clickText(matchFilter.getWindow().getDecorView(), "确定");
        // The second open confirms without any change, so what it saves is the choice it reopened
        // with.
        FilterChooseMatchActivity again = Backend.start(FilterChooseMatchActivity.class, Backend.intent(FilterChooseMatchActivity.class));
        Backend.clickText(again.getWindow().getDecorView(), "确定");
        MatchSearchRequestDTO match = CacheUtil.getObject(MatchSearchRequestDTO.class);
        // 男 is saved as gender 1, and >189cm as start height 190 with end height 0.
        assertEquals(Integer.valueOf(1), match.getGender());
        assertEquals(Integer.valueOf(190), match.getStartHeight());
        assertEquals(Integer.valueOf(0), match.getEndHeight());

        // A search answer is cached first, because no results screen has run here to supply the
        // lists the product filter offers.
        CacheUtil.putObject(JSON.parseObject(products(brands(1)), SearchProductNewResponseDTO.class));
        FilterChooseProActivity proFilter = Backend.start(FilterChooseProActivity.class, Backend.intent(FilterChooseProActivity.class));
        Backend.clickText(proFilter.getWindow().getDecorView(), "Coats");
        Backend.clickText(proFilter.getWindow().getDecorView(), "A-brand");
        ((EditText) proFilter.findViewById(R.id.et_start_price)).setText("50");
        Backend.clickText(proFilter.getWindow().getDecorView(), "确定");
        FilterChooseProActivity proAgain = Backend.start(FilterChooseProActivity.class, Backend.intent(FilterChooseProActivity.class));
        // The reopened filter shows the last confirmed start price.
        assertEquals("50", ((EditText) proAgain.findViewById(R.id.et_start_price)).getText().toString());
        Backend.clickText(proAgain.getWindow().getDecorView(), "确定");
        SearchProductRequestDTO product = CacheUtil.getObject(SearchProductRequestDTO.class);
        assertEquals("[c1]", String.valueOf(product.getCategoryIds()));
        assertEquals("[br0]", String.valueOf(product.getBrandIds()));
    }

    @Test
    public void allBrandsChoiceComesBackToTheFilter() {
        // Thirteen brands, A-brand to M-brand, with ids br0 to br12.
        SearchResultForProActivity results = productResults(products(brands(13)));
        Backend.clickText(results.getWindow().getDecorView(), "筛选");
        ShadowActivity.IntentForResult filterOpened = shadowOf(results).getNextStartedActivityForResult();
        FilterChooseProActivity filter = Backend.start(FilterChooseProActivity.class, filterOpened.intent);
        // The brand section is expanded first; only then is 更多品牌 clicked, which opens
        // BrandChooseActivity for a result.
        filter.findViewById(R.id.rl_brand_more).performClick();
        Backend.settle();
        Backend.clickText(filter.getWindow().getDecorView(), "更多品牌");
        ShadowActivity.IntentForResult opened = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(BrandChooseActivity.class.getName(), opened.intent.getComponent().getClassName());

        BrandChooseActivity brands = Backend.start(BrandChooseActivity.class, opened.intent);
        assertTrue(Backend.texts(brands).contains("A"));
        Backend.clickText(brands.getWindow().getDecorView(), "C-brand");
        Backend.clickText(brands.getWindow().getDecorView(), "确定");
        assertEquals(IntentKeys.defaultTabIndex, shadowOf(brands).getResultCode());

        // The result comes back with null data, so the C-brand choice reaches the filter without
        // any result extras, and the final body still carries it.
        shadowOf(filter).receiveResult(opened.intent, IntentKeys.defaultTabIndex, null);
        Backend.settle();
        Backend.clickText(filter.getWindow().getDecorView(), "确定");
        // The filter's confirmation is handed to the results screen only after time has passed, as
        // in the other tests.
        letTimePass();
        shadowOf(results).receiveResult(filterOpened.intent, IntentKeys.defaultTabIndex, shadowOf(filter).getResultIntent());
        Backend.settle();
        // C-brand is the third brand built, with id br2.
        assertTrue(Backend.lastSent(PRODUCT_SEARCH).contains("\"brandIds\":[\"br2\"]"));
    }
}
