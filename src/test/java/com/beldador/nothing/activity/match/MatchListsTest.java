/*
 * Tests the list screens reached from a match: who praised it, its recommended products, a
 * product's page with its brand and similar products, and users in the same height range. All
 * answers are registered once in serve() and no test changes them. Each test starts a screen
 * through that screen's own static start helper and then builds the activity from the intent it
 * recorded.
 */
package com.beldador.nothing.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.brand.BrandDetailNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lists a match opens: who liked it, recommended and similar products, a product, people of the same height. */
@RunWith(RobolectricTestRunner.class)
public class MatchListsTest {
    /**
     * The product list path is both answered and read back by the similar-products assertion.
     */
    private static final String PRODUCT_LIST = "nothing/product/findListProd.do";
    /**
     * The by-height path is answered once and later searched among all request bodies, not only
     * the last one.
     */
    private static final String BY_HEIGHT = "nothing/v1_9/user/common/findUserListByHeight.do";

    /**
     * A single set of answers serves every test in the class, so a test that needs a different
     * answer must not change these.
     */
    @BeforeClass
    public static void serve() {
        Backend.serve();
        Backend.answer("nothing/dynamic/findListByOpt.do", "{\"list\":[{\"user\":{\"id\":\"u8\",\"name\":\"Fay\",\"head\":{\"url\":\"\"}},\"showTime\":\"now\"}]}");
        Backend.answer("nothing/v1_9/dynamic/common/findRecommendProductByMatch.do", """
                {"list":[{"id":"p1","name":"Red Coat","price":"99","picture":{"url":""}}],"hasNextPage":false,"pageSize":1}""");
        Backend.answer("nothing/product/getDetail.do", """
                {"id":"p1","name":"Red Coat","price":"99","type":1,"picList":[{"url":"x"}],"brandId":"b1","brandName":"Acme",
                 "categoryId":"c1","categoryName":"Coats","colorId":"k1","colorName":"Red"}""");
        Backend.answer(PRODUCT_LIST, """
                {"list":[{"id":"p3","name":"Green Hat","price":"5","numId":"3","picture":{"url":""},"picList":[{"url":"x"}]}],"hasNextPage":false,"pageSize":1}""");
        Backend.answer("nothing/dynamic/findListByProdLike.do", "{\"list\":[]}");
        Backend.answer("nothing/v1_9/user/common/findUserHeightRange.do", """
                {"list":[{"minHeight":0,"maxHeight":160},{"minHeight":160,"maxHeight":170},{"minHeight":170,"maxHeight":0}]}""");
        Backend.answer(BY_HEIGHT, "{\"list\":[{\"id\":\"u3\",\"name\":\"Hana\",\"head\":{\"url\":\"\"}}],\"hasNextPage\":false,\"pageSize\":1}");
    }

    /**
     * Builds the activity from the intent that the preceding start helper put on from, so the
     * helper's extras are what the screen receives.
     */
    private static <T extends Activity> T start(Class<T> screen, Activity from) {
        return Backend.start(screen, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void praiseListsWhoLikedTheMatch() {
        Activity host = Backend.host();
        PraiseActivity.start(host, "m1");
        assertTrue(Backend.texts(start(PraiseActivity.class, host)).contains("Fay"));
        String sent = Backend.lastSent("nothing/dynamic/findListByOpt.do");
        // The praise list asks by the match id with type 2.
        assertTrue(sent, sent.contains("\"id\":\"m1\"") && sent.contains("\"type\":2"));
    }

    @Test
    public void recommendedProductsOpenTheProduct() {
        Activity host = Backend.host();
        MatchRecommendMoreActivity.start(host, "m1");
        MatchRecommendMoreActivity activity = start(MatchRecommendMoreActivity.class, host);
        assertTrue(Backend.texts(activity).contains("Red Coat"));
        assertTrue(Backend.lastSent("nothing/v1_9/dynamic/common/findRecommendProductByMatch.do").contains("\"matchId\":\"m1\""));
        // findViewById returns the first row's layout, which belongs to the only recommended
        // product, p1.
        activity.findViewById(R.id.recommend_layout).performClick();
        assertEquals("p1", shadowOf(activity).getNextStartedActivity().getStringExtra(ProductItemDetailActivity.EXTRA_PRODUCT_ID));
    }

    /** The product, then its similar products by its category and colour, and its brand. */
    @Test
    public void productShowsAndOpensSimilarProductsAndItsBrand() {
        Activity host = Backend.host();
        ProductItemDetailActivity.start(host, "p1");
        ProductItemDetailActivity product = start(ProductItemDetailActivity.class, host);
        List<String> texts = Backend.texts(product);
        // Name and price come from the product detail body; "Acme" is its brandName.
        assertTrue(texts.toString(), texts.contains("Red Coat") && texts.contains("99") && texts.contains("Acme"));

        product.findViewById(R.id.activity_product_item_detail_brand_layout).performClick();
        Intent brand = shadowOf(product).getNextStartedActivity();
        assertEquals(BrandDetailNewActivity.class.getName(), brand.getComponent().getClassName());
        // The brand screen receives brandId b1 under the key "intent_key_brand_id".
        assertEquals("b1", brand.getStringExtra("intent_key_brand_id"));

        product.findViewById(R.id.btn_buy_or_other).performClick();
        // btn_buy_or_other opens the similar products screen, keyed by the product's categoryId
        // c1.
        Intent similarIntent = shadowOf(product).getNextStartedActivity();
        assertEquals("c1", similarIntent.getStringExtra(SimilarProductActivity.CATEGORY_ID_EXTRA));
        SimilarProductActivity similar = Backend.start(SimilarProductActivity.class, similarIntent);
        assertTrue(Backend.texts(similar).contains("Green Hat"));
        String sent = Backend.lastSent(PRODUCT_LIST);
        // The similar products request carries the category and colour of the product it came
        // from, along with that product's own id.
        assertTrue(sent, sent.contains("\"categoryId\":\"c1\"") && sent.contains("\"colorId\":\"k1\"") && sent.contains("\"id\":\"p1\""));
    }

    /** The tab of the range that holds the height is chosen, and its page lists that range's users. */
    @Test
    public void sameHeightOpensTheRangeOfTheHeight() {
        // With height 165 and the ranges 0-160, 160-170 and 170-0, the range that holds 165 is the
        // second one, so the pager opens on index 1.
        RecommentVipUserForHeightActivity activity = Backend.start(RecommentVipUserForHeightActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommentVipUserForHeightActivity.class)
                        .putExtra(RecommentVipUserForHeightActivity.HEIGHT_EXTRA, "165"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_viewPage)).getCurrentItem());
        List<String> texts = Backend.texts(activity);
        assertTrue(texts.toString(), texts.contains("160-170") && texts.contains("Hana"));
        // Every body sent to BY_HEIGHT is searched, so the check holds even if other ranges' pages
        // were also requested; the chosen page asks with minHeight 160 and maxHeight 170.
        assertTrue(Backend.sent(BY_HEIGHT).stream().anyMatch(body -> body.contains("\"maxHeight\":170") && body.contains("\"minHeight\":160")));

        // Without a height extra the screen finishes at once.
        assertTrue(Backend.start(RecommentVipUserForHeightActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommentVipUserForHeightActivity.class)).isFinishing());
    }
}
