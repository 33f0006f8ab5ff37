/*
 * Drives the cart, the purchase sheets, the settle screen and the coupon list through their real
 * layouts, with each server endpoint answered by Backend.answer and every request recorded for the
 * asserts. A test answers the endpoints first, starts a screen from a host activity through its
 * static start method, then taps views and checks the texts shown and the request bodies sent. The
 * JSON constants describe one product, one cart line and one order preview; startSettle, pay and
 * tap are the steps the tests share. logIn stores a user id before each test.
 */
package com.beldador.nothing.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.coupon.MineCouponActivity;
import com.beldador.nothing.version2.instation.cart.CartActivity;
import com.beldador.nothing.version2.instation.purchase.AddShoppingActivity;
import com.beldador.nothing.version2.instation.purchase.PurchaseProductActivity;
import com.beldador.nothing.version2.instation.settle.SettleActivity;
import com.taltato.common.module.request.CloseOrderRequestDTO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, the purchase sheets (with their size and colour pages), settling an order and choosing its coupon. */
@RunWith(RobolectricTestRunner.class)
public class CartPurchaseTest {
    /**
     * One picture object, embedded in every product, cart line and preview below.
     */
    static final String PIC = "{\"url\":\"http://127.0.0.1:1/p.jpg\",\"width\":10,\"height\":10}";
    /**
     * Red and Blue in size L, both priced 25 against a list range of 20 to 30; Red has 5 in stock
     * and Blue none, so the sheets show ¥ 20 before a choice and ¥ 25 with 5 in stock after L and
     * Red, while Blue in L can't be chosen.
     */
    static final String SHIRT = "{\"id\":\"p1\",\"name\":\"Linen Shirt\",\"minPrice\":20,\"maxPrice\":30,\"picture\":" + PIC
            + ",\"prodColors\":[{\"id\":\"c1\",\"colorName\":\"Red\"},{\"id\":\"c2\",\"colorName\":\"Blue\"}],"
            + "\"prodSizes\":[{\"id\":\"s1\",\"sizeName\":\"L\"}],"
            + "\"prodStocks\":[{\"colorId\":\"c1\",\"sizeId\":\"s1\",\"number\":5,\"price\":25},{\"colorId\":\"c2\",\"sizeId\":\"s1\",\"number\":0,\"price\":25}]}";
    /**
     * One shop with one line of 2 at 12.5, so selecting all gives a count of 2 and a total of
     * 25.0.
     */
    static final String CART = "{\"list\":[{\"cartPageName\":\"Shop A\",\"itemList\":[{\"id\":\"c1\",\"prodId\":\"p1\",\"prodName\":\"Blue Coat\","
            + "\"colorId\":\"c1\",\"colorName\":\"Blue\",\"sizeId\":\"s1\",\"sizeName\":\"M\",\"number\":2,\"price\":12.5,"
            + "\"buyAble\":1,\"ntStatus\":2,\"taobaoStatus\":1,\"picture\":" + PIC + "}]}]}";
    /**
     * Address a1, appended to the preview so the settle screen shows a recipient and sends
     * buyAddressId a1.
     */
    static final String ADDRESS = "{\"id\":\"a1\",\"name\":\"Li Lei\",\"phone\":\"123\",\"provinceName\":\"Zhejiang\",\"cityName\":\"Hangzhou\","
            + "\"districtName\":\"Xihu\",\"address\":\"1 Road\"}";
    /**
     * Left unclosed on purpose: tests close it with or without a buyAddress field, which decides
     * whether the settle screen has an address.
     */
    static final String PREVIEW = "{\"totalMoney\":25,\"cartCouponList\":[{\"couponId\":\"k1\",\"faceValue\":\"5\",\"applyDesc\":\"over 20\"}],"
            + "\"shopInfos\":[{\"itemList\":[{\"prodName\":\"Linen Shirt\",\"sizeName\":\"L\",\"colorName\":\"Red\",\"number\":1,\"price\":25,"
            + "\"picture\":" + PIC + "}],\"shopOrder\":{\"buyShop\":{\"id\":\"b1\",\"name\":\"Shop A\"},\"totalMoney\":25,\"terminalMoney\":25}}]";

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void logIn() {
        // The user id goes into AppPreferences under sp_userid before every test.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
    }

    @Test
    public void cartTotalsTheChosenItemsAndSettlesThem() {
        Backend.answer("purchase/cart/query", CART);
        Activity host = Backend.host();
        // start only queues an Intent on the host; Backend.start then builds the screen from that
        // Intent.
        CartActivity.start(host);
        Activity cart = Backend.start(CartActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(Backend.texts(cart).containsAll(Arrays.asList("Shop A", "Blue Coat", "M/Blue", "¥12.5", "结算")));
        // Once the cart has loaded, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        cart.findViewById(R.id.all_check_btn).performClick();
        // Selecting all takes the one line of 2 at 12.5: count 2, total 25.0.
        assertTrue(Backend.texts(cart).containsAll(Arrays.asList("已选  (2)", "¥25.0 结算")));
        cart.findViewById(R.id.close_account_btn).performClick();
        Intent settle = shadowOf(cart).getNextStartedActivity();
        assertEquals(SettleActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals("¥25.0", settle.getStringExtra("INTENT_ORDER_PRICE"));
        // The settle Intent carries the chosen lines as parcelable CartProduct entries with
        // product id and count, next to the formatted price.
        List<CloseOrderRequestDTO.CartProduct> products = settle.getParcelableArrayListExtra("INTENT_REQUEST_PARAMS");
        assertEquals("p1", products.get(0).getProdId());
        assertEquals(2, products.get(0).getNumber());
    }

    @Test
    public void cartChangesTheCountAndDeletesAnItem() {
        Backend.answer("purchase/cart/query", CART);
        Backend.answer("purchase/cart/changeNumber", "null");
        Backend.answer("purchase/cart/delete", "null");
        Activity cart = Backend.start(CartActivity.class, new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        // Plus raises the count from 2 to 3; the request carries number 3 and the count view shows
        // 3 once the reply is handled.
        cart.findViewById(R.id.item_prod_plus_btn).performClick();
        Backend.settle();
        assertTrue(Backend.lastSent("purchase/cart/changeNumber").contains("\"number\":3"));
        assertEquals("3", ((TextView) cart.findViewById(R.id.item_prod_num)).getText().toString());

        cart.findViewById(R.id.item_prod_delete_btn).performClick();
        Backend.settle();
        // Delete sends the line id c1; after the reply a success toast shows and the line leaves
        // the list.
        assertTrue(Backend.lastSent("purchase/cart/delete").contains("\"c1\""));
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(Backend.texts(cart).contains("Blue Coat"));
    }

    @Test
    public void emptyCartWithoutAListShowsTheEmptyView() {
        // A reply without a list leaves the cart empty: the empty view shows and select-all is
        // disabled.
        Backend.answer("purchase/cart/query", "{}");
        Activity cart = Backend.start(CartActivity.class, new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_view).getVisibility());
        assertFalse(cart.findViewById(R.id.all_check_btn).isEnabled());
    }

    @Test
    public void purchaseSheetAddsTheChosenVariantToTheCartOrBuysIt() {
        Backend.answer("purchase/product/common/getDetailList", "{\"list\":[" + SHIRT + "]}");
        Backend.answer("purchase/cart/add", "\"ok\"");
        Backend.answer("purchase/cart/getCartNum", "3");
        Activity host = Backend.host();
        // One product id, position 0, out id v1 and a null fourth argument, in multi mode from a
        // video; v1 later comes back as outId in the add request.
        PurchaseProductActivity.start(host, new ArrayList<>(Arrays.asList("p1")), 0, "v1", null,
                PurchaseProductActivity.SHOW_TYPE_MULTI, PurchaseProductActivity.FROM_VIDEO);
        ActivityController<PurchaseProductActivity> controller =
                Robolectric.buildActivity(PurchaseProductActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Backend.settle();
        Activity sheet = controller.get();
        // Before a choice the sheet shows the product's minimum price, ¥ 20, and the size and
        // colour names.
        assertTrue(Backend.texts(sheet).containsAll(Arrays.asList("Linen Shirt", "¥ 20", "L", "Red")));
        assertTrue(Backend.lastSent("purchase/product/common/getDetailList").contains("\"p1\""));
        sheet.findViewById(R.id.add_shopping_cart).performClick();
        // Adding with no size chosen is refused with a toast.
        assertEquals("请先选择商品尺码", ShadowToast.getTextOfLatestToast());

        // Sizes and colours take touch events rather than clicks, hence tap.
        tap(sheet.findViewById(R.id.product_size_list), 0);
        tap(sheet.findViewById(R.id.product_color_list), 0);
        // Choosing L then Red shows that variant's label, its stock of 5 and its price of 25.
        assertTrue(Backend.texts(sheet).containsAll(Arrays.asList("L / Red", "(库存5件)", "¥ 25")));
        sheet.findViewById(R.id.add_shopping_cart).performClick();
        Backend.settle();
        String added = Backend.lastSent("purchase/cart/add");
        // The add request carries the chosen colour c1, a count of 1 and the v1 passed at start.
        assertTrue(added, added.contains("\"colorId\":\"c1\"") && added.contains("\"number\":1") && added.contains("\"outId\":\"v1\""));
        // After adding, the count view shows 3, the getCartNum answer.
        assertEquals("3", ((TextView) sheet.findViewById(R.id.product_count)).getText().toString());

        sheet.findViewById(R.id.btn_buy).performClick();
        Intent settle = shadowOf(sheet).getNextStartedActivity();
        assertEquals(SettleActivity.class.getName(), settle.getComponent().getClassName());
        // Buying straight away opens the settle screen with source 2.
        assertEquals(2, settle.getIntExtra("INTENT_SOURCE", 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void addShoppingSheetOffersOnlyColoursInStockAndAddsToTheCart() {
        Backend.answer("purchase/product/common/getDetailList", "{\"list\":[" + SHIRT + "]}");
        Backend.answer("purchase/cart/add", "\"ok\"");
        Activity host = Backend.host();
        // u9 given here is sent as pid in the add request.
        AddShoppingActivity.start(host, new ArrayList<>(Arrays.asList("p1")), 0, "v1", "u9");
        ActivityController<AddShoppingActivity> controller =
                Robolectric.buildActivity(AddShoppingActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Backend.settle();
        Activity sheet = controller.get();
        tap(sheet.findViewById(R.id.product_size_list), 0);
        // Blue has no stock in size L, so it can't be chosen
        tap(sheet.findViewById(R.id.product_color_list), 1);
        assertTrue(Backend.texts(sheet).contains("L"));
        // No variant label appears for Blue, since the tap on it isn't taken.
        assertFalse(Backend.texts(sheet).contains("L / Blue"));
        sheet.findViewById(R.id.add_shopping_cart_btn).performClick();
        // Adding still fails, now for want of a colour.
        assertEquals("请先选择商品颜色", ShadowToast.getTextOfLatestToast());

        tap(sheet.findViewById(R.id.product_color_list), 0);
        sheet.findViewById(R.id.add_shopping_cart_btn).performClick();
        Backend.settle();
        assertEquals("商品已添加到购物车中!", ShadowToast.getTextOfLatestToast());
        String added = Backend.lastSent("purchase/cart/add");
        // The add request carries the pid given at start and the chosen size s1.
        assertTrue(added, added.contains("\"pid\":\"u9\"") && added.contains("\"sizeId\":\"s1\""));
        controller.pause().stop().destroy();
    }

    @Test
    public void settlePreviewsTheOrderTakesACouponAndPays() {
        // The preview comes with an address, createOrder answers order o1 with pay type 1, and the
        // pay parameters hold both payment kinds.
        Backend.answer("purchase/order/multiCalculate", PREVIEW + ",\"buyAddress\":" + ADDRESS + "}");
        Backend.answer("purchase/order/createOrder", "{\"orderId\":\"o1\",\"payType\":1}");
        Backend.answer("purchase/app/pay/getPayRequestParams", "{\"aliPayParams\":{\"content\":\"a=1\",\"sign\":\"s\"},"
                + "\"wxPayParams\":{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
        Activity settle = startSettle();
        // The settle screen shows the recipient line, no coupon chosen, one coupon available, the
        // item and the total.
        assertTrue(Backend.texts(settle).containsAll(Arrays.asList("收货人: Li Lei 123", "NOTHING优惠券: 未选择", "1张", "Linen Shirt", "¥25.0 立即支付")));

        settle.findViewById(R.id.title_settle_coupon_tips_layout).performClick();
        // Tapping the coupon row opens MineCouponActivity with the preview's coupon k1.
        Intent coupons = shadowOf(settle).getNextStartedActivity();
        Activity couponScreen = Backend.start(MineCouponActivity.class, coupons);
        assertTrue(Backend.texts(couponScreen).containsAll(Arrays.asList("5", "over 20")));
        couponScreen.findViewById(R.id.item_coupon_use_btn).performClick();
        assertEquals("k1", shadowOf(couponScreen).getResultIntent().getStringExtra(MineCouponActivity.EXTRA_COUPON_ID));
        // Using k1 sets it as the coupon screen's result, which is then delivered to the settle
        // screen as that screen's returned result.
        shadowOf(settle).receiveResult(coupons, Activity.RESULT_OK, shadowOf(couponScreen).getResultIntent());
        Backend.settle();
        // Taking a coupon recomputes the preview with cartCouponId k1.
        assertTrue(Backend.lastSent("purchase/order/multiCalculate").contains("\"cartCouponId\":\"k1\""));

        // The aliPay button creates the order with address a1, pay type 1 and coupon k1, then asks
        // for pay parameters for o1; paying ends in the failure toast.
        pay(settle, R.id.aliPay);
        String created = Backend.lastSent("purchase/order/createOrder");
        assertTrue(created, created.contains("\"buyAddressId\":\"a1\"") && created.contains("\"payType\":1") && created.contains("\"cartCouponId\":\"k1\""));
        assertTrue(Backend.lastSent("purchase/app/pay/getPayRequestParams").contains("\"orderId\":\"o1\""));
        // The Alipay stand-in answers that nothing was paid
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        int orders = Backend.sent("purchase/order/createOrder").size();
        pay(settle, R.id.weChat_pay);
        // Paying again reuses the order already made: no new createOrder request, while pay
        // parameters are asked again with payType 2.
        assertEquals(orders, Backend.sent("purchase/order/createOrder").size());
        assertTrue(Backend.lastSent("purchase/app/pay/getPayRequestParams").contains("\"payType\":2"));
        // The weChat_pay path ends in a toast asking for the app to be installed first.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settleWithoutAnAddressAsksForOne() {
        // The preview is closed without buyAddress: the screen offers to add one and refuses the
        // order with a toast.
        Backend.answer("purchase/order/multiCalculate", PREVIEW + "}");
        Activity settle = startSettle();
        assertTrue(Backend.texts(settle).contains("添加收货信息"));
        settle.findViewById(R.id.create_order_btn).performClick();
        assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponsAreFetchedWhenNoneArePassed() {
        Backend.answer("purchase/coupon/findUserCouponList", "{\"list\":[{\"couponId\":\"k2\",\"faceValue\":\"8\",\"outName\":\"Shop B\"}]}");
        // Started without coupons, MineCouponActivity fetches the user's list itself, sending
        // userStatus 1.
        Activity coupons = Backend.start(MineCouponActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineCouponActivity.class));
        assertTrue(Backend.texts(coupons).containsAll(Arrays.asList("8", "Shop B")));
        assertTrue(Backend.lastSent("purchase/coupon/findUserCouponList").contains("\"userStatus\":1"));
    }

    /**
     * Starts the settle screen for one L/Red shirt line, with source 1, nulls for the two optional
     * arguments and the price label ¥25.0, and returns the built screen.
     */
    static Activity startSettle() {
        ArrayList<CloseOrderRequestDTO.CartProduct> products = new ArrayList<>();
        CloseOrderRequestDTO.CartProduct product = new CloseOrderRequestDTO.CartProduct();
        product.setProdId("p1");
        product.setColorId("c1");
        product.setSizeId("s1");
        product.setNumber(1);
        products.add(product);
        Activity host = Backend.host();
        SettleActivity.start(host, products, 1, null, null, "¥25.0");
        return Backend.start(SettleActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /**
     * Taps the order button, then the given button in the dialog it opens; the button is looked up
     * in the dialog's window, where its views live, and settle waits for the requests.
     */
    static void pay(Activity activity, int payButton) {
        activity.findViewById(R.id.create_order_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(payButton).performClick();
        Backend.settle();
    }

    /** Taps the item at POSITION of a list whose items take taps through a touch listener. */
    static void tap(RecyclerView list, int position) {
        // The layout manager only returns items that are laid out, so the position must be on
        // screen or this throws.
        View item = list.getLayoutManager().findViewByPosition(position);
        // The centre of the item in the list's own coordinates, which is what a touch dispatched
        // to the list expects.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same point, 50 ms apart, reach the touch listener as a tap;
        // idling the main looper runs what the tap posted.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
