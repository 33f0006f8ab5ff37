/*
 * Robolectric tests for the brand screens, with the brand's detail, looks, products, follow and
 * user-list requests answered through the Backend helper in setup. Each test starts a screen with
 * only the extras its caller would put, reads the texts on screen and the request bodies sent, and
 * clicks through. Following a brand or a user is checked by the body sent and by the toast and
 * count shown afterwards.
 */
package com.beldador.nothing.activity.brand;

import android.content.Intent;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A brand: its details with looks and products and the follow button, all its looks, and its hot masters. */
@RunWith(RobolectricTestRunner.class)
public class BrandScreensTest {
    /**
     * Path of the brand's looks list; the new brand details show its looks, and the full looks
     * list loads them again.
     */
    private static final String LOOKS = "nothing/v1_9_4/brand/common/findMatchListByBrand.do";

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void answer() {
        // Stored user id u1; the follow and attention requests below are made as this user.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        Backend.answer("nothing/brand/getDetail.do", "{\"id\":\"b1\",\"name\":\"Acme\",\"userCount\":120,\"isAtten\":false,\"logo\":{\"url\":\"\"}}");
        // A single look with hasNextPage false, so neither list tries to load another page.
        Backend.answer(LOOKS, """
                {"list":[{"match":{"id":"m5","description":"Brand look","isPraise":false,"user":{"name":"Dan"}}}],"hasNextPage":false}""");
        Backend.answer("nothing/v1_9_4/brand/common/findProductListByBrand.do", """
                {"list":[{"id":"p2","name":"Blue Bag","price":"20","picture":{"url":""},"picList":[{"url":"x"}]}],"hasNextPage":false}""");
        Backend.answer("nothing/brand/attenBrand.do", "{}");
        Backend.answer("nothing/brand/findListForUser.do", "{\"list\":[{\"id\":\"u7\",\"name\":\"Eve\",\"description\":\"stylist\",\"attentionStatus\":1}]}");
        // Answer for following a user, used from the hot masters' follow button.
        Backend.answer("nothing/user/addAttention.do", "{\"attentionNum\":2}");
    }

    /** As a product's brand tag opens it: only the brand id. */
    @Test
    public void brandDetailShowsTheBrandFollowsItAndOpensItsLooks() {
        BrandDetailNewActivity activity = Backend.start(BrandDetailNewActivity.class, Backend.intent(BrandDetailNewActivity.class).putExtra("intent_key_brand_id", "b1"));
        List<String> texts = Backend.texts(activity);
        // The detail shows the follower count 120 from the answer, the product name, and the
        // follow button's label, since isAtten is false.
        assertTrue(texts.toString(), texts.contains("120粉丝") && texts.contains("Blue Bag") && texts.contains("关注"));

        activity.findViewById(R.id.activity_brand_detail_follow).performClick();
        Backend.settle();
        assertTrue(Backend.sent("nothing/brand/attenBrand.do").get(0).contains("\"id\":\"b1\""));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // After the follow succeeds, the shown follower count goes from 120 to 121.
        assertTrue(Backend.texts(activity).contains("121粉丝"));

        // The looks' "more" starts BrandMatchListActivity with the brand id and the name read from
        // the detail answer.
        activity.findViewById(R.id.activity_brand_detail_brand_product_more).performClick();
        Intent looks = shadowOf(activity).getNextStartedActivity();
        assertEquals("b1", looks.getStringExtra("intent_key_brand_id"));
        assertEquals("Acme", looks.getStringExtra("intent_key_brand_name"));
        BrandMatchListActivity list = Backend.start(BrandMatchListActivity.class, looks);
        assertTrue(Backend.texts(list).contains("Acme的LOOK") && Backend.texts(list).contains("Brand look"));
    }

    /** As the rankings' brand logo opens it: only the brand id. */
    @Test
    public void oldBrandDetailShowsTheBrandItsProductsAndMasters() {
        // One product with one picture, so only the first of the old page's product images is
        // shown.
        Backend.answer("nothing/product/findListProd.do", "{\"list\":[{\"id\":\"p2\",\"picList\":[{\"url\":\"x\"}]}]}");
        BrandDetailActivity activity = Backend.start(BrandDetailActivity.class, Backend.intent(BrandDetailActivity.class).putExtra("intent_key_brand_id", "b1"));
        List<String> texts = Backend.texts(activity);
        // Eve comes from the brand's user list answered in setup.
        assertTrue(texts.toString(), texts.contains("Acme") && texts.contains("Eve") && !texts.contains("更多"));
        assertTrue(activity.productImage1.isShown() && !activity.productImage2.isShown());
    }

    @Test
    public void looksWithoutABrandSayTheParameterIsWrong() {
        // No brand id extra is given, so the list refuses to load and shows a toast.
        Backend.start(BrandMatchListActivity.class, Backend.intent(BrandMatchListActivity.class));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    /** With the extras the old brand details put for its masters' "more". */
    @Test
    public void hotMastersListTheBrandsUsersAndFollowOne() {
        HotMasterActivity activity = Backend.start(HotMasterActivity.class, Backend.intent(HotMasterActivity.class)
                .putExtra("intent_key_brand_id", "b1").putExtra("intent_key_brand_name", "b1"));
        assertTrue(Backend.texts(activity).contains("Eve"));
        assertTrue(Backend.sent("nothing/brand/findListForUser.do").get(0).contains("\"id\":\"b1\""));
        // Eve's row is the only one in the list, so this id finds her follow button.
        activity.findViewById(R.id.item_search_users_follow).performClick();
        Backend.settle();
        // The attention request names the followed user u7 as byUserId.
        assertTrue(Backend.sent("nothing/user/addAttention.do").get(0).contains("\"byUserId\":\"u7\""));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }
}
