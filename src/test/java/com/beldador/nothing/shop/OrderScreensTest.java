/*
 * Drives the shop's order screens, old and new, under Robolectric. Each test registers JSON
 * replies with Backend.answer for the paths a screen will request. It then starts the screen from
 * the intent its launcher produced, clicks through it and calls Backend.settle before checking
 * anything that depends on a reply. The checks cover the shown texts, the last body sent to each
 * path, toasts and the next started activity. A reply has to be registered before the start or
 * click that requests it. startOrderDetail builds one detail reply around the open ITEM object, so
 * tests vary only the order status and extra sub-order fields.
 */
package com.beldador.nothing.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.goods.AddReturnGoodsInfoActivity;
import com.beldador.nothing.activity.goods.GoodsInforActivity;
import com.beldador.nothing.activity.goods.OrderConfirmActivity;
import com.beldador.nothing.activity.goods.OrderInfoActivity;
import com.beldador.nothing.activity.goods.OrderListActivity;
import com.beldador.nothing.activity.goods.RequestReturnGoodsActivity;
import com.beldador.nothing.activity.goods.ReturnPriceInfoActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.order.detail.OrderDetailActivity;
import com.beldador.nothing.version2.order.logistics.LogisticsDetailActivity;
import com.beldador.nothing.version2.order.success.PaySuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders, old and new: the order lists and details, logistics, paying an order, confirming it, and returns. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    /**
     * Picture object shared by every reply that needs an image: ITEM and the old order replies.
     */
    static final String PIC = "{\"url\":\"http://127.0.0.1:1/p.jpg\",\"width\":10,\"height\":10}";
    /**
     * ITEM is left without its closing brace. Each user appends either "}" (the order list reply)
     * or more fields and then "}" (startOrderDetail), so one sub-order can carry per-test fields.
     * Its expressionId e1 is what the logistics request and the refund intent later carry.
     */
    static final String ITEM = "{\"prodId\":\"p1\",\"prodName\":\"Linen Shirt\",\"colorName\":\"Red\",\"sizeName\":\"L\",\"number\":1,"
            + "\"price\":99.5,\"orderNo\":\"N100\",\"refundAmount\":99.5,\"expressionId\":\"e1\",\"picture\":" + PIC;

    /**
     * Serves the backend once for the whole class; every test relies on it being up before its
     * first Backend.answer.
     */
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /**
     * Robolectric gives each test a fresh application, so the user id u1 is written again before
     * every test for screens that need a logged-in user.
     */
    @Before
    public void logIn() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
    }

    /**
     * Clears any pay result a test set, as
     * anOrderThatTheBackendReportsPaidOpensThePaySuccessScreen does, so it cannot carry over. With
     * no result set, the Alipay flow ends unpaid, as goodsAreBoughtThroughTheOrderConfirmation
     * expects.
     */
    @After
    public void unpaid() {
        PayTask.setResult(null);
    }

    @After
    public void closeScreens() {
        Backend.closeStarted();
    }

    @Test
    public void orderListShowsOrdersOpensThemAndPaysWithWeChat() {
        // One new-style order with status 1 and a single sub-order built from ITEM; the WeChat pay
        // params below are what the pay dialog's WeChat choice asks for.
        Backend.answer("purchase/order/getOrderList", "{\"list\":[{\"orderNo\":\"N100\",\"orderStatus\":1,\"terminalMoney\":99.5,"
                + "\"subOrderList\":[" + ITEM + "}]}]}");
        Backend.answer("purchase/app/pay/getPayRequestParams", "{\"wxPayParams\":{\"appid\":\"wx1\",\"partnerid\":\"p\","
                + "\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
        Activity host = Backend.host();
        // The static start only fires an intent from the host. The test takes that intent and
        // starts the list itself, so the launcher's extras are what the screen sees.
        com.beldador.nothing.version2.order.list.OrderListActivity.start(host);
        Activity list = Backend.start(com.beldador.nothing.version2.order.list.OrderListActivity.class, shadowOf(host).getNextStartedActivity());
        // Status 1 renders as the unpaid label with a pay button, and terminalMoney 99.5 renders
        // as "¥ 99.5".
        assertTrue(Backend.texts(list).containsAll(Arrays.asList("待付款", "Linen Shirt", "¥ 99.5", "立即付款")));
        // The list request asks for orderLevel 2.
        assertTrue(Backend.lastSent("purchase/order/getOrderList").contains("\"orderLevel\":2"));

        // Tapping the order row opens the new detail screen with the orderNo N100 passed as
        // order_id.
        list.findViewById(R.id.order_list_item_layout).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N100", detail.getStringExtra("order_id"));

        list.findViewById(R.id.item_order_pay_btn).performClick();
        // The pay button opens a dialog of pay methods, which is searched through its window
        // because the option views live there.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.weChat_pay).performClick();
        // The pay-params request is answered only after settling, so the sent body and the toast
        // are checked after this point.
        Backend.settle();
        assertTrue(Backend.lastSent("purchase/app/pay/getPayRequestParams").contains("\"orderId\":\"N100\""));
        // The served WeChat SDK finds no WeChat app here
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderDetailShowsTheOrderAndItsLogistics() {
        // Status 1 with endPaySeconds 900 gives the countdown 900 s = 15 min 0 s, shown as "剩 15 分
        // 0 秒…".
        Activity detail = startOrderDetail(1);
        assertTrue(Backend.texts(detail).containsAll(Arrays.asList("待付款", "剩 15 分 0 秒订单自动关闭", "Li Lei", "1 Road", "Linen Shirt",
                "¥ 99.5", "N100", "立即付款 ")));
        assertTrue(Backend.lastSent("purchase/order/getOrderDetail").contains("\"orderNo\":\"N100\""));

        // Registered only now because the express request is made by the click below, not when the
        // detail opens.
        Backend.answer("purchase/express/findExpressInfo", "{\"expressionName\":\"SF Express\",\"expressionNo\":\"SF123\","
                + "\"detailList\":[{\"status\":\"Delivered\",\"time\":\"10:00\"}]}");
        detail.findViewById(R.id.order_detail_check_express_btn).performClick();
        Activity logistics = Backend.start(LogisticsDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(Backend.texts(logistics).containsAll(Arrays.asList("物流公司: SF Express", "物流单号: SF123", "Delivered")));
        // The logistics request uses the sub-order's expressionId e1 from the detail reply.
        assertTrue(Backend.lastSent("purchase/express/findExpressInfo").contains("\"expressionId\":\"e1\""));
    }

    @Test
    public void anOrderThatTheBackendReportsPaidOpensThePaySuccessScreen() {
        Activity detail = startOrderDetail(1);
        // Alipay params for the pay request, and an empty "null" body for the sync call that
        // follows a paid result.
        Backend.answer("purchase/app/pay/getPayRequestParams", "{\"aliPayParams\":{\"content\":\"a=1\",\"sign\":\"s\"}}");
        Backend.answer("purchase/app/pay/alipaySync", "null");
        // The result string the detail screen treats as paid: it leads to the alipaySync call and
        // the success screen checked below.
        PayTask.setResult("resultStatus={9000};memo={};result={paid}");
        detail.findViewById(R.id.order_detail_pay_btn).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.aliPay).performClick();
        Backend.settle();
        // After a paid result, the screen reports the order N100 to alipaySync and only then opens
        // PaySuccessActivity.
        assertTrue(Backend.lastSent("purchase/app/pay/alipaySync").contains("\"orderId\":\"N100\""));
        Intent success = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());

        Activity paid = Backend.start(PaySuccessActivity.class, success);
        assertTrue(Backend.texts(paid).containsAll(Arrays.asList("付款成功", "N100", "¥ 99.5")));
        // "Look at order" finishes the success screen without starting anything, so the user lands
        // back on the order detail beneath it.
        paid.findViewById(R.id.tv_look_order_info).performClick();
        assertTrue(paid.isFinishing());
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    @Test
    public void orderDetailConfirmsTheGoodsReceived() {
        // Status 3 is the state in which the detail shows the receive-goods button.
        Activity detail = startOrderDetail(3);
        // The confirm reply's orderStatus 4 is what turns the shown status into the completed
        // label checked at the end.
        Backend.answer("purchase/refund/confirmTakeGoods", "{\"orderStatus\":4}");
        detail.findViewById(R.id.receive_goods_btn).performClick();
        // Receiving goods asks for confirmation in a dialog first; nothing is sent until
        // btn_confirm is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Backend.settle();
        assertTrue(Backend.lastSent("purchase/refund/confirmTakeGoods").contains("\"orderId\":\"N100\""));
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.texts(detail).contains("交易成功"));
    }

    @Test
    public void refundDetailsLetTheBuyerSendTheGoodsBack() {
        // The extra fields give the sub-order returnStatus 1 and a null refundExpressionId, which
        // makes the detail show the refund-info button clicked next.
        Activity detail = startOrderDetail(2, ",\"returnStatus\":1,\"refundExpressionId\":null");
        detail.findViewById(R.id.item_order_info_btn).performClick();
        Intent refund = shadowOf(detail).getNextStartedActivity();
        // The refund screen gets the sub-order's expressionId e1 as INTENT_EXPRESS_ID.
        assertEquals("e1", refund.getStringExtra("INTENT_EXPRESS_ID"));

        // Both replies are registered before the steps screen starts, so each is in place
        // whichever of the two screens requests it.
        Backend.answer("purchase/refund/findReturnList", "{\"list\":[{\"flowTitle\":\"Refund agreed\",\"flowContent\":\"Send the goods back\","
                + "\"returnStatus\":2}]}");
        Backend.answer("purchase/express/findExpressCompanyList", "{\"list\":[{\"code\":\"SF\",\"name\":\"SF Express\"}]}");
        Activity steps = Backend.start(ReturnPriceInfoActivity.class, refund);
        // A step with returnStatus 2 shows the return-goods button besides its title and content.
        assertTrue(Backend.texts(steps).containsAll(Arrays.asList("Refund agreed", "Send the goods back", "退货")));
        steps.findViewById(R.id.btn_return_goods).performClick();
        Activity logistics = Backend.start(AddReturnGoodsInfoActivity.class, shadowOf(steps).getNextStartedActivity());
        // Submit checks the company before the number, so an empty form toasts the company prompt
        // first.
        logistics.findViewById(R.id.btn_sumbit).performClick();
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        // Tapping the company row picks the only listed company, SF. The next submit moves on to
        // the number check, and the sent body carries logisticsCode SF.
        logistics.findViewById(R.id.ll_choose_company).performClick();
        logistics.findViewById(R.id.btn_sumbit).performClick();
        assertEquals("请填写快递订单号", ShadowToast.getTextOfLatestToast());

        Backend.answer("purchase/refund/saveReturnLogisticsByOrder", "null");
        ((EditText) logistics.findViewById(R.id.et_order_number)).setText("SF999");
        logistics.findViewById(R.id.btn_sumbit).performClick();
        Backend.settle();
        // The saved logistics body holds the order id, the typed number and the chosen company
        // code, in that order.
        assertTrue(Backend.lastSent("purchase/refund/saveReturnLogisticsByOrder").contains("\"orderId\":\"N100\",\"logisticsNo\":\"SF999\",\"logisticsCode\":\"SF\""));
        assertEquals("物流信息提交成功", ShadowToast.getTextOfLatestToast());
        // A successful save sets RESULT_OK for the screen that opened the logistics form.
        assertEquals(Activity.RESULT_OK, shadowOf(logistics).getResultCode());
    }

    @Test
    public void oldOrderListOpensAnOrderWhoseRefundIsRequested() {
        // Old-style list reply: one order o7 with status 2, totalPrice 99 and a brand name.
        Backend.answer("nothing/v1_9_7/buy/findOrderListByStatus.do", "{\"list\":[{\"id\":\"o7\",\"prodName\":\"Silk Dress\",\"colorName\":\"Red\","
                + "\"sizeName\":\"M\",\"price\":99,\"totalPrice\":99,\"number\":1,\"orderStatus\":2,\"brandName\":\"Brand X\",\"picture\":" + PIC + "}]}");
        Activity list = Backend.start(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class));
        // totalPrice 99 renders as "合计：￥99（免运费）".
        assertTrue(Backend.texts(list).containsAll(Arrays.asList("我的订单", "Brand X", "Silk Dress", "合计：￥99（免运费）")));
        // The product name view sits deep inside its list row; row() climbs up to the row itself
        // so the row's click is performed.
        row(list.findViewById(R.id.tv_pro_name)).performClick();
        Intent info = shadowOf(list).getNextStartedActivity();

        // Replies for the old detail screen: the order itself and an empty list of other
        // purchases, which that screen also requests.
        Backend.answer("nothing/v1_9_7/buy/getOrderDetail.do", "{\"id\":\"o7\",\"orderNo\":\"N7\",\"prodName\":\"Silk Dress\",\"price\":99,"
                + "\"totalPrice\":99,\"number\":1,\"orderStatus\":2,\"takeName\":\"Li Lei\",\"picture\":" + PIC + "}");
        Backend.answer("nothing/v1_9_7/product/common/findOtherBuyListByOrder.do", "{\"list\":[]}");
        Activity order = Backend.start(OrderInfoActivity.class, info);
        assertTrue(Backend.texts(order).containsAll(Arrays.asList("订单详情", "买家已付款", "订单编号：N7", "申请退款")));
        // The old detail is requested by the row's id o7, not by its orderNo N7.
        assertTrue(Backend.lastSent("nothing/v1_9_7/buy/getOrderDetail.do").contains("\"orderId\":\"o7\""));

        order.findViewById(R.id.tv_order_btn).performClick();
        // Registered before the form opens so the submit below finds it.
        Backend.answer("purchase/refund/saveReturnByOrder", "{}");
        Activity form = Backend.start(RequestReturnGoodsActivity.class, shadowOf(order).getNextStartedActivity());
        // Not shipped yet, so it is a refund only
        assertTrue(Backend.texts(form).containsAll(Arrays.asList("申请退款", "缺货", "￥99")));
        form.findViewById(R.id.tv_sumbit).performClick();
        // The form asks for confirmation in a dialog before sending.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Backend.settle();
        // The first cause offered, "缺货", is the one sent when the buyer picks none.
        assertTrue(Backend.lastSent("purchase/refund/saveReturnByOrder").contains("\"orderId\":\"o7\",\"returnCause\":\"缺货\""));
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldOrderWithARefundShowsItsSteps() {
        // Status 6 is the old-order state whose button opens the refund steps instead of the
        // refund form.
        Backend.answer("nothing/v1_9_7/buy/getOrderDetail.do", "{\"id\":\"o8\",\"prodName\":\"Silk Dress\",\"orderStatus\":6,\"picture\":" + PIC + "}");
        Backend.answer("nothing/v1_9_7/product/common/findOtherBuyListByOrder.do", "{\"list\":[]}");
        Backend.answer("purchase/refund/findReturnList", "{\"list\":[{\"flowTitle\":\"Refunded\",\"flowContent\":\"99 back\",\"returnStatus\":6}]}");
        Activity host = Backend.host();
        // The util opens the old detail by order id and fires from the host, so the test starts
        // that intent itself.
        com.beldador.nothing.util.StartActivityUtil.openOrderInfoByNo(host, "o8");
        Activity order = Backend.start(OrderInfoActivity.class, shadowOf(host).getNextStartedActivity());
        // The same tv_order_btn that opened the refund form for status 2 opens the steps screen
        // here.
        order.findViewById(R.id.tv_order_btn).performClick();
        Activity steps = Backend.start(ReturnPriceInfoActivity.class, shadowOf(order).getNextStartedActivity());
        assertTrue(Backend.texts(steps).containsAll(Arrays.asList("Refunded", "99 back")));
        // The steps request carries the old order's id o8.
        assertTrue(Backend.lastSent("purchase/refund/findReturnList").contains("\"orderId\":\"o8\""));
    }

    @Test
    public void goodsAreBoughtThroughTheOrderConfirmation() {
        // One color c1 and one size s1, with 3 in stock for that pair, so the only tags in the
        // popup are these.
        Backend.answer("nothing/v1_9_7/product/common/getDetail.do", "{\"id\":\"g1\",\"name\":\"Silk Dress\",\"price\":\"99\",\"currency\":\"¥\","
                + "\"picList\":[" + PIC + "],\"prodColors\":[{\"id\":\"c1\",\"colorName\":\"Red\"}],\"prodSizes\":[{\"id\":\"s1\",\"sizeName\":\"M\"}],"
                + "\"prodStocks\":[{\"colorId\":\"c1\",\"sizeId\":\"s1\",\"number\":3}]}");
        Backend.answer("nothing/v1_9_7/buy/findAddressList.do", "{\"list\":[{\"id\":\"a1\",\"name\":\"Li Lei\",\"phone\":\"123\",\"provinceId\":\"33\","
                + "\"cityId\":\"3301\",\"districtId\":\"330106\",\"provinceName\":\"Zhejiang\",\"cityName\":\"Hangzhou\",\"districtName\":\"Xihu\",\"address\":\"1 Road\"}]}");
        Backend.answer("nothing/v1_9_7/buy/createOrder.do", "{\"id\":\"o9\",\"orderStatus\":1}");
        Backend.answer("nothing/v1_9_7/pay/getPayRequestParams.do", "{\"payType\":1,\"aliPayParams\":{\"content\":\"a=1\",\"sign\":\"s\"}}");
        Activity goods = Backend.start(GoodsInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsInforActivity.class).putExtra("productId", "g1"));
        goods.findViewById(R.id.btn_buy_or_other).performClick();
        // The buy button shows a PopupWindow rather than an activity, so it is fetched from the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Buying with no size picked is refused with the size toast, before any color check.
        popup.getContentView().findViewById(R.id.btn_buy).performClick();
        assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());
        ((android.view.ViewGroup) popup.getContentView().findViewById(R.id.ctv_size_tags)).getChildAt(0).performClick();
        ((android.view.ViewGroup) popup.getContentView().findViewById(R.id.ctv_color_tags)).getChildAt(0).performClick();
        popup.getContentView().findViewById(R.id.btn_buy).performClick();

        // After size and color are picked, buying opens the confirmation screen for the one chosen
        // item.
        Activity confirm = Backend.start(OrderConfirmActivity.class, shadowOf(goods).getNextStartedActivity());
        List<String> texts = Backend.texts(confirm);
        // The string price "99" renders as "￥99.00"; the text list is the failure message so a
        // mismatch shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Silk Dress", "颜色：Red  尺码：M", "x1", "￥99.00")));
        ((EditText) confirm.findViewById(R.id.et_remark)).setText("gift wrap");
        confirm.findViewById(R.id.btn_pay).performClick();
        Backend.settle();
        // The create body carries the color id, the typed remark and the count as the string "1".
        String created = Backend.lastSent("nothing/v1_9_7/buy/createOrder.do");
        assertTrue(created, created.contains("\"colorId\":\"c1\"") && created.contains("\"userRemark\":\"gift wrap\"") && created.contains("\"number\":\"1\""));
        // Pay params are requested for the id o9 returned by createOrder.
        assertTrue(Backend.lastSent("nothing/v1_9_7/pay/getPayRequestParams.do").contains("\"orderId\":\"o9\""));
        // Alipay's stand-in answers unpaid: the order is left to pay from its detail
        assertEquals("未完成支付，可在[我的订单]继续完成支付哦~", ShadowToast.getTextOfLatestToast());
        // With no paid result, the confirmation screen opens the old order detail for o9 after
        // toasting.
        Intent info = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("o9", info.getStringExtra("order_id"));
    }

    /**
     * Overload for orders whose sub-order needs no extra fields.
     */
    static Activity startOrderDetail(int status) {
        return startOrderDetail(status, "");
    }

    /**
     * The same status goes on the shop order and on its sub-order, and itemExtra is spliced in
     * just before ITEM's closing brace. endPaySeconds 900 drives the countdown, and expressionId
     * e1 drives the logistics request. The detail is opened through OrderDetailActivity.start with
     * N100 and level 2, then started from the captured intent.
     */
    static Activity startOrderDetail(int status, String itemExtra) {
        Backend.answer("purchase/order/getOrderDetail", "{\"takeName\":\"Li Lei\",\"takePhone\":\"123\",\"takeAddress\":\"1 Road\","
                + "\"shopOrderList\":[{\"orderNo\":\"N100\",\"orderStatus\":" + status + ",\"endPaySeconds\":900,\"endTakeSeconds\":86400,"
                + "\"totalMoney\":99.5,\"terminalMoney\":99.5,\"expressionId\":\"e1\",\"subOrderList\":[" + ITEM + ",\"orderStatus\":" + status
                + itemExtra + "}]}]}");
        Activity host = Backend.host();
        OrderDetailActivity.start(host, "N100", 2);
        return Backend.start(OrderDetailActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /**
     * Returns the direct child of the nearest ListView ancestor, which is the row view holding
     * CHILD. CHILD must sit inside a ListView: otherwise the walk reaches a parent that is not a
     * View and the cast fails.
     */
    static android.view.View row(android.view.View child) {
        while (!(child.getParent() instanceof ListView)) {
            child = (android.view.View) child.getParent();
        }
        return child;
    }
}
