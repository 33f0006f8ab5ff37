/*
 * Runs the WeChat payment return path under Robolectric, first on success and then on cancel.
 * settleWithWeChat always runs first. It creates order o1 for 25 through a settle screen, and that
 * screen's WeChat pay step stops at the install-first toast, since the WeChat app is not
 * installed. weChatAnswer then builds an intent in the WeChat app's message format, and that
 * intent starts WXPayEntryActivity. On success the entry screen checks the order with the sync
 * endpoint and the settle screen opens the success page. On cancel it only toasts and finishes,
 * and no check is sent.
 */
package com.beldador.nothing.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.order.success.PaySuccessActivity;
import com.beldador.nothing.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's answer to a payment, as the WeChat app hands it to WXPayEntryActivity, checked with the backend. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Test
    public void aPaymentWeChatReportsAndTheBackendConfirmsOpensPaySuccess() {
        Activity settle = settleWithWeChat();
        // The sync endpoint replies with a bare JSON null, and the test still expects success, so
        // an empty result counts as a confirmed payment.
        Backend.answer("purchase/app/pay/wxpaySync", "null");
        // errCode 0 is the success answer. The sync body must then carry o1, the orderId taken
        // from the createOrder answer.
        Activity entry = Backend.start(WXPayEntryActivity.class, weChatAnswer(0));
        assertTrue(Backend.lastSent("purchase/app/pay/wxpaySync").contains("\"orderId\":\"o1\""));
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertTrue(entry.isFinishing());
        // The success page is started from the settle activity, not from the entry activity, so
        // the next started intent is read off settle.
        Intent success = shadowOf(settle).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("o1", success.getStringExtra(PaySuccessActivity.EXTRA_ORDER_ID));
        // "¥25.0" comes from totalMoney 25 in the multiCalculate answer, shown as a double with
        // the yuan sign in front.
        assertEquals("¥25.0", success.getStringExtra(PaySuccessActivity.EXTRA_ORDER_PRICE));
    }

    @Test
    public void aCancelledPaymentIsNotChecked() {
        settleWithWeChat();
        // Counts the sync calls made before the cancel, so the last assertion proves the cancel
        // added none, whatever the settle steps sent.
        int checks = Backend.sent("purchase/app/pay/wxpaySync").size();
        // errCode -2 is the cancel answer. It should produce the cancel toast and a finishing
        // screen without a sync call.
        Activity entry = Backend.start(WXPayEntryActivity.class, weChatAnswer(-2));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals(checks, Backend.sent("purchase/app/pay/wxpaySync").size());
    }

    /** A settle screen whose order is being paid with WeChat (which isn't installed here). */
    static Activity settleWithWeChat() {
        // A user id is stored before the settle screen starts, so the order steps run as a
        // logged-in user.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        // The calculate, create and pay-parameter answers are queued before the settle screen
        // starts, since starting it and paying call them in turn.
        Backend.answer("purchase/order/multiCalculate", "{\"totalMoney\":25,\"buyAddress\":{\"id\":\"a1\",\"name\":\"Li Lei\"},\"shopInfos\":[]}");
        Backend.answer("purchase/order/createOrder", "{\"orderId\":\"o1\",\"payType\":2}");
        Backend.answer("purchase/app/pay/getPayRequestParams", "{\"wxPayParams\":{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
        Activity settle = CartPurchaseTest.startSettle();
        CartPurchaseTest.pay(settle, R.id.weChat_pay);
        // With no WeChat app present, the pay step ends at the install-first toast, and the settle
        // screen stays open to receive the later success navigation.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        return settle;
    }

    /** The intent with which the WeChat app answers a payment: the response and the SDK's message checks. */
    static Intent weChatAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is written with the SDK's own toBundle so the entry activity can read the
        // same fields back.
        resp.toBundle(bundle);
        String content = "weixin://pay";
        // content, sdkVersion and the app package are both put as extras and passed to the
        // checksum below, so they must stay in step or the checksum no longer matches them.
        int sdkVersion = 0x27000D41;
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                // the SDK's own checksum of the message (its class is named so in the served SDK)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }
}
