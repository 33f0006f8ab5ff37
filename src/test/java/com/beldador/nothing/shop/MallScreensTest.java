/*
 * Tests the shop's product screens under Robolectric against the shared test Backend, which is
 * served once for the class. Each test sets canned JSON replies per request path, then starts a
 * screen either from the intent a static start method recorded on a host activity, or by hosting a
 * fragment. It checks the texts shown, the request bodies sent and the intents that clicks start.
 * The product JSON constants below are shared by several tests, and their field values are the
 * ones the assertions look for.
 */
package com.beldador.nothing.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.goods.GoodsInforActivity;
import com.beldador.nothing.activity.goods.ProductListActivity;
import com.beldador.nothing.activity.main.tabs.mall.category.ShopCategoryActivity;
import com.beldador.nothing.activity.main.tabs.mall.detail.ProductDetailActivity;
import com.beldador.nothing.activity.main.tabs.mall.recommend.HotProductListActivity;
import com.beldador.nothing.activity.main.tabs.mall.recommend.RecommendBrandActivity;
import com.beldador.nothing.activity.main.tabs.mall.recommend.RecommendProDetailActivity;
import com.beldador.nothing.activity.main.tabs.mall.shop.ShopMallFragment;
import com.beldador.nothing.activity.product.OfficailProductDetailActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.instation.purchase.PurchaseProductActivity;
import com.taltato.common.module.event.DataEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's product screens: the mall page, categories, hot products, collections and product details. */
@RunWith(RobolectricTestRunner.class)
public class MallScreensTest {
    /**
     * Picture object shared by every product reply, with a 10 by 10 size.
     */
    static final String PIC = "{\"url\":\"http://127.0.0.1:1/p.jpg\",\"width\":10,\"height\":10}";
    /**
     * Prices here are strings. The category screen shows BAG's as currency, a space and the price,
     * "¥ 40".
     */
    static final String HAT = "{\"id\":\"p4\",\"name\":\"Straw Hat\",\"price\":\"30\",\"currency\":\"¥\",\"picture\":" + PIC + "}";
    static final String BAG = "{\"id\":\"p3\",\"name\":\"Canvas Bag\",\"price\":\"40\",\"currency\":\"¥\",\"picture\":" + PIC + "}";
    /**
     * One page holding a single product. Its numId "9" is the value the paging test expects as
     * startId for the next page, and its brandName is the "Brand X" the goods detail test looks
     * for.
     */
    static final String SCARF_PAGE = "{\"list\":[{\"id\":\"p2\",\"numId\":\"9\",\"name\":\"Wool Scarf\",\"brandName\":\"Brand X\","
            + "\"price\":15,\"currency\":\"¥\",\"buyType\":2,\"picture\":" + PIC + "}]}";

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Test
    public void mallPageShowsBannersCategoriesHotAndRecommendedProducts() {
        // The mall fragment loads banners, menu tiles, hot products, product boxes and recommended
        // products from these five paths.
        Backend.answer("nothing/v2_2/productBox/common/getStoreBannerList.do", "{\"list\":[{\"title\":\"Big Sale\",\"type\":1,\"picture\":" + PIC + "}]}");
        Backend.answer("nothing/v1_9_2/menu/common/findList.do", "{\"list\":[{\"name\":\"Shoes\",\"picture\":\"http://127.0.0.1:1/c.png\","
                + "\"clientData\":\"{\\\"jump\\\":44,\\\"categoryName\\\":\\\"Shoes\\\",\\\"categoryId\\\":\\\"cat9\\\"}\"}]}");
        Backend.answer("nothing/v1_9_2/grass/common/findGrassHotProdList.do", "{\"list\":[" + HAT + "]}");
        Backend.answer("nothing/v1_8/productBox/common/getProdBoxList.do", "{\"list\":[{\"id\":\"b5\",\"name\":\"Summer Picks\",\"picture\":" + PIC + ",\"products\":[]}]}");
        Backend.answer("nothing/v1_9_2/grass/common/findGrassRecommendProdList.do", "{\"pageSize\":1,\"list\":[" + BAG + "]}");
        ShopMallFragment fragment = ShopMallFragment.newInstance();
        FragmentActivity host = Backend.host(fragment);
        fragment.getView().findViewById(R.id.hot_pro_more).performClick();
        assertEquals(HotProductListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        RecyclerView categories = fragment.getView().findViewById(R.id.header_pro_box_list);
        categories.getChildAt(0).findViewById(R.id.item_pro_box_container).performClick();
        assertEquals("Shoes", shadowOf(host).getNextStartedActivity().getStringExtra("INTENT_TITLE"));
        List<String> texts = Backend.texts(host);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Big Sale", "Shoes", "Straw Hat")));
        RecyclerView products = fragment.getView().findViewById(R.id.fragment_shop_mall_list);
        // The recommended products sit at the end of the list. The test scrolls to the last
        // position and settles so that row is bound before its text is looked for.
        products.scrollToPosition(products.getAdapter().getItemCount() - 1);
        Backend.settle();
        assertTrue(Backend.texts(host).contains("Canvas Bag"));
    }

    @Test
    public void mallPageListsTheRecommendedProductsWhenNoBrandsCome() {
        // The box reply has no list at all, and the recommended products must still appear.
        Backend.answer("nothing/v1_8/productBox/common/getProdBoxList.do", "{}");
        Backend.answer("nothing/v1_9_2/grass/common/findGrassRecommendProdList.do", "{\"pageSize\":1,\"list\":[" + BAG + "]}");
        ShopMallFragment fragment = ShopMallFragment.newInstance();
        FragmentActivity host = Backend.host(fragment);
        RecyclerView products = fragment.getView().findViewById(R.id.fragment_shop_mall_list);
        products.scrollToPosition(products.getAdapter().getItemCount() - 1);
        Backend.settle();
        assertTrue(Backend.texts(host).contains("Canvas Bag"));
    }

    @Test
    public void categoryTileOpensItsProducts() {
        Backend.answer("nothing/v2_2/productBox/common/getCategoryPro.do", "{\"pageSize\":1,\"list\":[" + BAG + "]}");
        Activity host = Backend.host();
        ShopCategoryActivity.start(host, "Bags", "cat9");
        // start only records an intent on the host, so the test starts the screen itself from that
        // intent. The other screen tests follow the same pattern.
        Activity activity = Backend.start(ShopCategoryActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(Backend.texts(activity).containsAll(Arrays.asList("Bags", "Canvas Bag", "¥ 40")));
        // The category id chosen at start is sent as "id" in the product request.
        assertTrue(Backend.lastSent("nothing/v2_2/productBox/common/getCategoryPro.do").contains("\"id\":\"cat9\""));
    }

    @Test
    public void hotProductsList() {
        Backend.answer("nothing/v1_9_2/grass/common/findGrassHotProdList.do", "{\"pageSize\":1,\"list\":[" + HAT + "]}");
        Activity host = Backend.host();
        HotProductListActivity.start(host);
        Activity activity = Backend.start(HotProductListActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(Backend.texts(activity).containsAll(Arrays.asList("人气单品", "Straw Hat")));
    }

    @Test
    public void collectionsListOpensACollection() {
        Backend.answer("nothing/v1_8/productBox/common/getProdBoxListMore.do", "{\"pageSize\":1,\"list\":[{\"id\":\"b5\",\"name\":\"Summer Picks\","
                + "\"picture\":" + PIC + ",\"products\":[" + HAT + "]}]}");
        Activity host = Backend.host();
        // The box type given at start, 3, goes out unchanged as boxType.
        RecommendBrandActivity.start(host, 3);
        Activity activity = Backend.start(RecommendBrandActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(Backend.texts(activity).contains("Straw Hat"));
        assertTrue(Backend.lastSent("nothing/v1_8/productBox/common/getProdBoxListMore.do").contains("\"boxType\":3"));
        activity.findViewById(R.id.item_recommend_brand_cover).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Clicking a box cover opens its detail with the box id as INTENT_ID.
        assertEquals("b5", detail.getStringExtra("INTENT_ID"));

        // Set after the list screen has loaded, and before the detail screen starts and asks for
        // it.
        Backend.answer("nothing/v2_2/productBox/common/getDetail.do", "{\"id\":\"b5\",\"name\":\"Summer Picks\",\"description\":\"Light things\","
                + "\"picture\":" + PIC + ",\"prodList\":{\"list\":[" + BAG + "]}}");
        Activity collection = Backend.start(RecommendProDetailActivity.class, detail);
        assertTrue(Backend.texts(collection).containsAll(Arrays.asList("Light things", "Canvas Bag")));
    }

    @Test
    public void productDetailShowsTheProductAndOpensThePurchaseSheet() {
        // A user id is stored before the buy click below, and the end of the test clears it again.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        Backend.answer("purchase/product/common/getDetail", "{\"id\":\"p1\",\"name\":\"Linen Shirt\",\"brandName\":\"Brand X\",\"price\":25,"
                + "\"originalPrice\":30,\"picList\":[" + PIC + "],\"bottomPic\":" + PIC + ",\"detail\":\"[]\"}");
        Backend.answer("purchase/coupon/findCouponByVideoAndIssue", "{\"totalFaceValue\":5,\"list\":[]}");
        // The cart count reply 2 is shown as the cart badge text.
        Backend.answer("purchase/cart/getCartNum", "2");
        Activity host = Backend.host();
        ProductDetailActivity.start(host, "p1");
        Activity activity = Backend.start(ProductDetailActivity.class, shadowOf(host).getNextStartedActivity());
        // "¥25买" combines the numeric price 25 from the reply with the buy label.
        assertTrue(Backend.texts(activity).containsAll(Arrays.asList("Linen Shirt", "Brand X", "¥25买")));
        assertEquals("2", ((android.widget.TextView) activity.findViewById(R.id.pro_title_cart_num)).getText().toString());

        activity.findViewById(R.id.pro_buy_btn).performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseProductActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(Arrays.asList("p1"), purchase.getStringArrayListExtra("INTENT_PRO_LIST"));
        // The buy button opens the purchase screen in confirm mode with a one-item list holding
        // this product's id.
        assertEquals(PurchaseProductActivity.SHOW_TYPE_CONFIRM, purchase.getIntExtra("SHOW_TYPE", -1));

        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "");
        EventBus.getDefault().post(new DataEvent(null, "com.beldador.nothing.activity.webview.MyWebviewActivity_finish"));
        // With the user id cleared, posting this finish event starts no further screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goodsDetailShowsRelatedProductsAndOpensTheirList() {
        Backend.answer("nothing/v1_9_7/product/common/getDetail.do", "{\"id\":\"g1\",\"name\":\"Silk Dress\",\"description\":\"Soft silk\","
                + "\"price\":\"99\",\"originalPrice\":\"120\",\"currency\":\"¥\",\"categoryId\":\"cat1\",\"picList\":[" + PIC + "]}");
        // Both the related list and the similar list get the same one-scarf page, so both sections
        // and the scarf's brand show.
        Backend.answer("nothing/v1_9_7/product/common/findRelationListByProduct.do", SCARF_PAGE);
        Backend.answer("nothing/product/findListProd.do", SCARF_PAGE);
        Activity activity = Backend.start(GoodsInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsInforActivity.class).putExtra("productId", "g1"));
        assertTrue(Backend.texts(activity).containsAll(Arrays.asList("Soft silk", "可搭配单品", "相似单品", "Brand X")));
        // The similar products request uses the category id from the detail reply, cat1.
        assertTrue(Backend.lastSent("nothing/product/findListProd.do").contains("\"categoryId\":\"cat1\""));

        activity.findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        // The "more" link passes the related products URL, and the list screen started with it
        // requests relations for product g1.
        assertEquals(ServerConfig.relationListByProductUrl, more.getStringExtra("url"));
        Activity list = Backend.start(ProductListActivity.class, more);
        assertTrue(Backend.texts(list).containsAll(Arrays.asList("可搭配单品", "Wool Scarf")));
        assertTrue(Backend.lastSent("nothing/v1_9_7/product/common/findRelationListByProduct.do").contains("\"id\":\"g1\""));
    }

    @Test
    public void officialProductsLoadTheBrandsProductsPageByPage() {
        String path = "nothing/product/findListProd.do";
        Backend.answer(path, SCARF_PAGE);
        // Requests sent to this path by earlier tests are counted here, so only the ones after
        // this point are checked.
        int before = Backend.sent(path).size();
        // The brand page opens this list with the brand's id and "VISIBLE". Not shown on a window, so that the grid
        // asks for the next page only when the test shows its last item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficailProductDetailActivity.class)
                .putExtra("intent_key_brand_id", "br1").putExtra("isshow", "VISIBLE");
        Activity activity = Robolectric.buildActivity(OfficailProductDetailActivity.class, intent).create().start().resume().get();
        Backend.settle();
        GridView grid = activity.findViewById(R.id.activity_official_product_detail_gridview);
        assertEquals(1, grid.getAdapter().getCount());

        Backend.answer(path, "{\"list\":[]}");
        // Drawing position 0, the last item, asks for the next page. The two assertions below
        // expect only two requests after the count: the first page with brandId br1, and one next
        // page starting at numId 9. So the second draw, after the empty page reply, sends none.
        grid.getAdapter().getView(0, null, grid);
        Backend.settle();
        grid.getAdapter().getView(0, null, grid);
        Backend.settle();
        List<String> sent = Backend.sent(path).subList(before, Backend.sent(path).size());
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).contains("\"brandId\":\"br1\""));
        assertTrue(sent.get(1).contains("\"startId\":\"9\""));
    }
}
