/*
 * Opens each index page the way the app reaches it and checks its requests and shown texts against
 * canned answers. Pages reached from a menu are opened through a model JSON whose type picks the
 * screen. The others are started from an intent carrying the extras their linking page puts. The
 * JSON fixtures are built once and reused, with names swapped by replace so each list's rows can
 * be told apart. Answers are set per test before the screen starts, and waitFor returns the shown
 * texts once the expected one appears, which marks the load as done.
 */
package com.beldador.nothing.activity.index;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.discount.DiscountIndexActivity;
import com.beldador.nothing.activity.index.grass.CategoryInforActivity;
import com.beldador.nothing.activity.index.grass.RecommentProductMoreActivity;
import com.beldador.nothing.activity.index.grass.SearchProdActivity;
import com.beldador.nothing.activity.index.grass.SeedGrassActivity;
import com.beldador.nothing.activity.index.unused.ShopCateProdListActivity;
import com.beldador.nothing.activity.index.unused.ShopListActivity;
import com.beldador.nothing.activity.index.unused.UnusedProdInMoreActivity;
import com.beldador.nothing.activity.index.unused.UnusedProdIndexActivity;
import com.beldador.nothing.activity.index.unused.UserMatchShopIndexActivity;
import com.beldador.nothing.activity.main.tabs.main.ProductBoxDetailActivity;
import com.beldador.nothing.activity.search.SearchIndexActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The index pages (vip users, discount, seed grass, unused products, shops), each opened as the app opens it: most by
 * a menu model through StartActivityUtil, the rest from the page that links to them.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexPagesTest {
    private static final String PIC = "{\"url\":\"http://127.0.0.1:1/p.png\"}";
    /**
     * User and product fixtures are nested by concatenation, so the same Blogger Ann and Red Scarf
     * turn up in every list that embeds them.
     */
    private static final String USER = "{\"id\":\"u1\",\"name\":\"Blogger Ann\",\"head\":" + PIC + "}";
    private static final String PRODUCT = "{\"id\":\"p1\",\"name\":\"Red Scarf\",\"brandName\":\"Acme\",\"categoryName\":\"Scarf\","
            + "\"price\":12.5,\"currency\":\"1\",\"buyurl\":\"http://shop\",\"picture\":" + PIC + ",\"user\":" + USER + "}";
    /**
     * praiseCount 7 and prodCount 2 are what the shop index turns into its "共2个可购买单品" line.
     */
    private static final String MATCH = "{\"id\":\"m1\",\"isPraise\":false,\"picture\":" + PIC + ",\"user\":" + USER + ",\"praiseCount\":7,\"prodCount\":2}";
    private static final String PRODUCTS = "{\"list\":[" + PRODUCT + "],\"hasNextPage\":false,\"firstTime\":\"t1\"}";

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /** Clicks VIEW where its row listens: the view itself or the nearest parent with a listener. */
    private static void click(View view) {
        // Labels inside a row often have no listener of their own; the loop climbs to the first
        // ancestor that has one, such as the Coats label up to its menu cell.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void findVipUserListsTheBloggersAndOpensSearch() {
        Backend.answer("nothing/v1_9_8/tag/findChildTagListForIndexByTag.do", "{\"list\":[[{\"id\":\"t1\",\"name\":\"Street\"}]]}");
        Backend.answer("nothing/v1_9_8/tag/findMasterListByTags.do", "{\"list\":[" + USER + "],\"hasNextPage\":false}");
        // A type 32 model opens FindVipUserActivity, as the next assertion checks.
        Activity vip = Backend.openByModel("{\"type\":32}");

        assertTrue(vip instanceof FindVipUserActivity);
        Backend.waitFor(vip, "Blogger Ann");
        assertTrue(Backend.texts(vip).contains("根据您的身高、性别和感兴趣的风格进行推荐"));
        // The first page of bloggers is asked from row 0.
        assertTrue(Backend.lastSent("nothing/v1_9_8/tag/findMasterListByTags.do").contains("\"startRow\":0"));

        vip.findViewById(R.id.activity_search_keyword).performClick();
        Intent search = Backend.nextStarted();
        assertEquals(SearchIndexActivity.class.getName(), search.getComponent().getClassName());
        // The default is true, so this only passes when the search screen is told explicitly that
        // it is not a product search.
        assertFalse(search.getBooleanExtra("search_pro", true));
    }

    @Test
    public void discountIndexShowsTheRecommendedDiscounts() {
        Backend.answer("nothing/v1_9_2/discount/common/findList.do", "{\"list\":[{\"title\":\"Half Price Coat\",\"subTitle\":\"Winter\","
                + "\"price\":10,\"originalPrice\":20,\"createTime\":\"2020-01-02 10:00:00\",\"picture\":" + PIC + "}],\"hasNextPage\":false}");
        // A type 18 model with did d9 opens the discount index.
        Activity discount = Backend.openByModel("{\"type\":18,\"did\":\"d9\"}");

        assertTrue(discount instanceof DiscountIndexActivity);
        List<String> texts = Backend.waitFor(discount, "Half Price Coat");
        assertTrue(texts.toString(), texts.contains("折扣推荐") && texts.contains("Winter"));
    }

    @Test
    public void discountListTakesItsSourceFromTheExtras() {
        // Both sources answer empty lists, so each screen ends on its empty text, and waiting for
        // that text marks the load as finished.
        Backend.answer("nothing/v1_9_2/discount/common/findListByTag.do", "{\"list\":[],\"hasNextPage\":false}");
        Backend.answer("nothing/v1_9_2/discount/findMyCollectList.do", "{\"list\":[],\"hasNextPage\":false}");
        Intent byTag = new Intent(RuntimeEnvironment.getApplication(), DiscountIndexActivity.class)
                .putExtra(DiscountIndexActivity.EXTRA_TAG_ID, "tag7").putExtra(DiscountIndexActivity.EXTRA_TITLE, "Boots");
        Activity tagged = Backend.start(DiscountIndexActivity.class, byTag);
        Backend.waitFor(tagged, "暂无内容");
        assertTrue(Backend.texts(tagged).contains("Boots"));
        // The tag id from EXTRA_TAG_ID goes into the request as tagId.
        assertTrue(Backend.lastSent("nothing/v1_9_2/discount/common/findListByTag.do").contains("\"tagId\":\"tag7\""));

        Activity collected = Backend.start(DiscountIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DiscountIndexActivity.class).putExtra(DiscountIndexActivity.EXTRA_COLLECT, true));
        Backend.waitFor(collected, "我收藏的折扣");
        // Exactly one request to the collect path means the collect extra chose that source alone.
        assertEquals(1, Backend.sent("nothing/v1_9_2/discount/findMyCollectList.do").size());
    }

    @Test
    public void seedGrassShowsItsFourPartsAndLinksOn() {
        // The menu cell carries a type 21 model with did 7, so clicking it opens
        // CategoryInforActivity with menu id "7".
        Backend.answer("nothing/v1_9_2/menu/common/findList.do", "{\"list\":[{\"name\":\"Coats\",\"picture\":" + PIC
                + ",\"model\":{\"type\":21,\"did\":\"7\",\"name\":\"Coats\"}}]}");
        Backend.answer("nothing/v1_9_2/grass/common/findGrassHotProdList.do", PRODUCTS);
        Backend.answer("nothing/v1_8/productBox/common/getProdBoxList.do", "{\"list\":[{\"id\":\"b1\",\"picture\":" + PIC
                + ",\"products\":[" + PRODUCT + "]}]}");
        // The recommend list is renamed Blue Hat so that its appearance proves the recommend
        // request was answered and shown.
        Backend.answer("nothing/v1_9_2/grass/common/findGrassRecommendProdList.do",
                "{\"list\":[" + PRODUCT.replace("Red Scarf", "Blue Hat") + "],\"hasNextPage\":false}");
        Activity grass = Backend.openByModel("{\"type\":20}");

        assertTrue(grass instanceof SeedGrassActivity);
        List<String> texts = Backend.waitFor(grass, "推荐单品");
        assertTrue(texts.toString(), texts.contains("Coats") && texts.contains("人气单品") && texts.contains("Acme"));
        // Seed grass asks for its menu with menuType 2.
        assertTrue(Backend.lastSent("nothing/v1_9_2/menu/common/findList.do").contains("\"menuType\":2"));

        click(Backend.withText(grass.getWindow().getDecorView(), "Coats"));
        Intent category = Backend.nextStarted();
        assertEquals(CategoryInforActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("7", category.getStringExtra(CategoryInforActivity.EXTRA_MENU_ID));

        ((View) Backend.withText(grass.getWindow().getDecorView(), "人气单品").getParent()).findViewById(R.id.ll_more).performClick();
        Intent more = Backend.nextStarted();
        assertEquals(RecommentProductMoreActivity.class.getName(), more.getComponent().getClassName());
        // The default of -1 makes a missing extra fail; the hot section passes source type 0.
        assertEquals(0, more.getIntExtra(RecommentProductMoreActivity.EXTRA_SOURCE_TYPE, -1));

        ListView list = (ListView) grass.findViewById(R.id.xlv_list);
        // Selecting the first row after the header views scrolls to the product list, and the test
        // then waits for the recommend answer's Blue Hat.
        list.setSelection(list.getHeaderViewsCount());
        Backend.waitFor(grass, "Blue Hat");
    }

    @Test
    public void seedGrassShowsItsHeaderWhenTheProductListIsRefused() {
        Backend.answer("nothing/v1_9_2/menu/common/findList.do", "{\"list\":[{\"name\":\"Coats\",\"picture\":" + PIC + "}]}");
        Backend.answer("nothing/v1_9_2/grass/common/findGrassHotProdList.do", PRODUCTS);
        Backend.answer("nothing/v1_8/productBox/common/getProdBoxList.do", "{\"list\":[]}");
        // The raw body with STATUS 0 is a refused answer; the header parts must still show.
        Backend.answerRaw("nothing/v1_9_2/grass/common/findGrassRecommendProdList.do", "{\"STATUS\":\"0\",\"MESSAGE\":\"busy\"}");
        Activity grass = Backend.openByModel("{\"type\":20}");

        List<String> texts = Backend.waitFor(grass, "Coats");
        // The refresh indicator text must be gone, so the refused load still ends the refresh.
        assertTrue(texts.toString(), texts.contains("人气单品") && !texts.contains("正在刷新..."));
    }

    @Test
    public void categoryInforShowsItsHotSetsAboveTheProducts() {
        // One hot set b1 is answered; it becomes the first child of rv_list that is clicked below.
        Backend.answer("nothing/v1_9_2/grass/common/findGrassCategoryProdBoxList.do", "{\"list\":[{\"id\":\"b1\",\"picture\":" + PIC + "}]}");
        Backend.answer("nothing/v1_9_2/grass/common/findGrassCategoryRecommendProdList.do", PRODUCTS);
        Activity category = Backend.openByModel("{\"type\":21,\"did\":\"7\",\"name\":\"Coats\"}");

        List<String> texts = Backend.waitFor(category, "Red Scarf");
        assertTrue(texts.contains("Coats"));
        // The menu id "7" from the model's did is sent as menuId.
        assertTrue(Backend.lastSent("nothing/v1_9_2/grass/common/findGrassCategoryProdBoxList.do").contains("\"menuId\":\"7\""));

        View hotSets = category.findViewById(R.id.ll_hot_set);
        // isShown is true only when the view and all its ancestors are visible, so the hot-set
        // block really appears above the products.
        assertTrue(hotSets.isShown());
        ((ViewGroup) category.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.iv_img).performClick();
        Intent box = Backend.nextStarted();
        assertEquals(ProductBoxDetailActivity.class.getName(), box.getComponent().getClassName());
        assertEquals("b1", box.getStringExtra(ProductBoxDetailActivity.PRODUCT_BOX_ID_EXTRA));
    }

    @Test
    public void recommentProductMoreAsksForTheChosenSource() {
        Backend.answer("nothing/v1_9_2/grass/common/findGrassHotProdList.do", PRODUCTS);
        Activity more = Backend.start(RecommentProductMoreActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RecommentProductMoreActivity.class).putExtra(RecommentProductMoreActivity.EXTRA_SOURCE_TYPE, 2));

        List<String> texts = Backend.waitFor(more, "Red Scarf");
        assertTrue(texts.contains("人气单品"));
        assertTrue(Backend.lastSent("nothing/v1_9_2/grass/common/findGrassHotProdList.do").contains("\"sourceType\":2"));
    }

    @Test
    public void searchProdSendsOneSearchAndShowsResultsOrRelatedWordsOnce() {
        // No screen links to this search: it is started directly.
        String path = "nothing/v1_9_3/search/common/searchProduct.do";
        Backend.serve();
        // A type 2 answer carries only related words, so the first search shows "red scarf" as a
        // word to pick, not as results.
        Backend.answer(path, "{\"type\":2,\"relaStrs\":[\"red scarf\"]}");
        Activity search = Backend.start(SearchProdActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchProdActivity.class));
        EditText box = Backend.firstEditText(search.findViewById(R.id.rl_title_centen));
        box.setText("scarf");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.waitFor(search, "red scarf");
        // One search action must send exactly one request.
        assertEquals(1, Backend.sent(path).size());
        assertTrue(Backend.lastSent(path).contains("\"content\":\"scarf\""));

        // The second answer is type 1 with a page of two products, returned when the related word
        // is clicked.
        Backend.answer(path, "{\"type\":1,\"page\":{\"list\":[" + PRODUCT + "," + PRODUCT.replace("Red Scarf", "Wool Beret") + "],\"hasNextPage\":false}}");
        ((ViewGroup) search.findViewById(R.id.fl_want_content)).getChildAt(0).performClick();
        List<String> texts = Backend.waitFor(search, "Wool Beret");
        assertEquals(2, Backend.sent(path).size());
        // Red Scarf must be shown exactly once, so the result page is not added twice; the box's
        // lower-case "red scarf" does not count, because the match is case-sensitive.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Red Scarf"));
        // Picking a related word also writes it into the search box.
        assertEquals("red scarf", box.getText().toString());
    }

    @Test
    public void unusedIndexShowsMenuHotAndNewProducts() {
        Backend.answer("nothing/v1_9_2/menu/common/getDetail.do", "{\"id\":\"5\",\"name\":\"Unused\",\"subName\":\"All unused things\"}");
        Backend.answer("nothing/v1_9_2/product/common/findNewUnUsedList.do", PRODUCTS);
        // The hot list's user is renamed Seller Sue, so waiting for that name proves the hot list
        // is shown while the new list keeps Blogger Ann.
        Backend.answer("nothing/v1_9_2/product/common/findHotUnUsedList.do", PRODUCTS.replace("Blogger Ann", "Seller Sue"));
        Activity unused = Backend.openByModel("{\"type\":23,\"did\":\"5\"}");

        assertTrue(unused instanceof UnusedProdIndexActivity);
        List<String> texts = Backend.waitFor(unused, "Seller Sue");
        assertTrue(texts.toString(), texts.contains("All unused things"));
        // The menu detail request carries the did "5" from the model.
        assertTrue(Backend.lastSent("nothing/v1_9_2/menu/common/getDetail.do").contains("\"5\""));

        unused.findViewById(R.id.ll_more).performClick();
        assertEquals(UnusedProdInMoreActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
    }

    @Test
    public void unusedIndexWithoutMenuIdCloses() {
        Activity unused = Backend.start(UnusedProdIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), UnusedProdIndexActivity.class));
        // With no menu id extra, the page finishes during its start and never loads.
        assertTrue(unused.isFinishing());
    }

    @Test
    public void unusedProdInMoreListsTheHotUnusedProducts() {
        Backend.answer("nothing/v1_9_2/product/common/findHotUnUsedList.do", PRODUCTS);
        Activity more = Backend.start(UnusedProdInMoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), UnusedProdInMoreActivity.class));
        List<String> texts = Backend.waitFor(more, "Blogger Ann");
        // "Scarf/Acme" is the product's categoryName and brandName joined by a slash.
        assertTrue(texts.contains("热门闲置") && texts.contains("Scarf/Acme"));
    }

    @Test
    public void userMatchShopIndexShowsMenusAndProductsAndSwitchesTab() {
        Backend.answer("nothing/v1_9_2/menu/common/findList.do", "{\"list\":[{\"name\":\"Shop Sam\",\"subName\":\"Sam's\"}],\"hasNextPage\":true}");
        Backend.answer("nothing/v1_9_5/dynamic/common/findRecommendProdListByType.do", "{\"list\":[{\"match\":" + MATCH + "}],\"hasNextPage\":false}");
        Activity shops = Backend.openByModel("{\"type\":28}");

        assertTrue(shops instanceof UserMatchShopIndexActivity);
        List<String> texts = Backend.waitFor(shops, "Blogger Ann");
        // "共2个可购买单品" comes from MATCH's prodCount 2.
        assertTrue(texts.toString(), texts.contains("博主都在穿") && texts.contains("Shop Sam") && texts.contains("共2个可购买单品"));
        // The first tab asks with queryType 1.
        assertTrue(Backend.lastSent("nothing/v1_9_5/dynamic/common/findRecommendProdListByType.do").contains("\"queryType\":1"));

        // The count of requests so far is taken first; the loop then settles up to ten times until
        // a new request appears, so the check does not depend on how many settles the tab switch
        // needs.
        int sent = Backend.sent("nothing/v1_9_5/dynamic/common/findRecommendProdListByType.do").size();
        shops.findViewById(R.id.tv_tab_hot).performClick();
        for (int i = 0; i < 10 && Backend.sent("nothing/v1_9_5/dynamic/common/findRecommendProdListByType.do").size() == sent; i++) {
            Backend.settle();
        }
        // After switching to the hot tab, the newest request carries queryType 2.
        assertTrue(Backend.lastSent("nothing/v1_9_5/dynamic/common/findRecommendProdListByType.do").contains("\"queryType\":2"));

        shops.findViewById(R.id.tv_shop_more).performClick();
        assertEquals(ShopListActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
    }

    @Test
    public void shopListShowsTheShops() {
        Backend.answer("nothing/v1_9_2/menu/common/findList.do", "{\"list\":[{\"name\":\"Shop Sam\",\"subName\":\"Sam's\"}],\"hasNextPage\":false}");
        Activity shops = Backend.start(ShopListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class));
        List<String> texts = Backend.waitFor(shops, "Shop Sam");
        assertTrue(texts.contains("优质博主店铺"));
        // The shop list asks for menus with menuType 4.
        assertTrue(Backend.lastSent("nothing/v1_9_2/menu/common/findList.do").contains("\"menuType\":4"));
    }

    @Test
    public void shopCateProdListShowsTheMenuProducts() {
        Backend.answer("nothing/v1_9_5/dynamic/common/findRecommendProdListByType.do", "{\"list\":[{\"match\":" + MATCH + "}],\"hasNextPage\":false}");
        // A type 27 model with bid m3 and name Shoes opens the list; the request must carry
        // queryType 3 and menuId m3, and the title shows Shoes.
        Activity list = Backend.openByModel("{\"type\":27,\"bid\":\"m3\",\"name\":\"Shoes\"}");

        assertTrue(list instanceof ShopCateProdListActivity);
        List<String> texts = Backend.waitFor(list, "Blogger Ann");
        assertTrue(texts.contains("Shoes"));
        String sent = Backend.lastSent("nothing/v1_9_5/dynamic/common/findRecommendProdListByType.do");
        assertTrue(sent, sent.contains("\"queryType\":3") && sent.contains("\"menuId\":\"m3\""));
    }
}
