/*
 * Drives sharing, the update check and the pay helpers the way the screens call them. Every test
 * starts logged in as u1 with token t1, and the PayTask result is cleared after each test so no
 * Alipay answer carries over. The pay tests use a PayManager whose callback appends every event to
 * payEvents, so the order of start, type, success, cancel and failure is checked as one list.
 * Direct calls to AliPayUtil and WeChatPayUtil cover the toasts for missing signatures and prepay
 * ids and for each Alipay status code.
 */
package com.beldador.nothing.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.goods.OrderInfoActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.setting.SettingActivity;
import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.CreateOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.beldador.nothing.module.model.dto.response.APPInforResponseDTO;
import com.beldador.nothing.server.DownLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing, the update check and the pay helpers as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Application application;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> payEvents = new ArrayList<>();

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void loggedIn() {
        application = Backend.loggedIn("u1", "t1");
    }

    @After
    public void unpaid() {
        // Clears the queued Alipay answer so the next test's PayTask does not reuse it.
        PayTask.setResult(null);
    }

    @Test
    public void sharingReportsTheMissingAppAndRecordsTheShare() {
        Backend.answer("nothing/v_16/data/common/addShareData.do", "null");
        SettingActivity settings = Backend.start(SettingActivity.class, new Intent(application, SettingActivity.class));
        settings.findViewById(R.id.activity_setting_share_nothing).performClick();
        // No Weibo app is installed, so the microblog entry toasts install-first.
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.item_share_popupwindow_microblog).performClick();
        Backend.settle();
        assertEquals("请先安装新浪", ShadowToast.getTextOfLatestToast());
        // The share is recorded even though the app is missing: platform 1 for microblog, and 2
        // for WeChat below.
        assertTrue(Backend.lastSent("nothing/v_16/data/common/addShareData.do").contains("\"sharePlatform\":1"));

        settings.findViewById(R.id.activity_setting_share_nothing).performClick();
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.item_share_popupwindow_weixin).performClick();
        Backend.settle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.lastSent("nothing/v_16/data/common/addShareData.do").contains("\"sharePlatform\":2"));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedOnceStorageIsAllowed() {
        Backend.answer("nothing/common/getLastAppVersionByDeviceType.do",
                "{\"versionCode\":\"9\",\"description\":\"Faster feeds\",\"downloadUrl\":\"http://127.0.0.1/nothing.apk\"}");
        MainActivity main = Backend.start(MainActivity.class, new Intent(application, MainActivity.class));
        // Idles the main looper by 800 ms so the delayed update check can run before its request
        // is settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Backend.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("更新提醒", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Faster feeds", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        // Confirming asks for storage permission first. The download starts only after the grant
        // reaches onRequestPermissionsResult with AppUpdater's request code.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(AppUpdater.WRITE_STORAGE_REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1/nothing.apk", download.getStringExtra("download_url"));
        // The APK is saved as download/icon.apk, whatever name the URL carries.
        assertTrue(download.getStringExtra("save_path").endsWith("/download/icon.apk"));
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());

        // the same or an unreadable version is no update
        AppUpdater updater = new AppUpdater(main);
        APPInforResponseDTO info = new APPInforResponseDTO();
        // Version "1" is not newer, and "v2" cannot be read as a number, so both give false.
        info.setVersionCode("1");
        assertFalse(updater.hasNewVersion(info));
        info.setVersionCode("v2");
        assertFalse(updater.hasNewVersion(info));
    }

    /**
     * Wraps a PayManager so each callback records one short event in payEvents.
     */
    private PayManager payManager(Activity activity) {
        PayManager payManager = new PayManager(activity);
        payManager.setCallback(new PayManager.PayCallback() {
            public void onPayStart() {
                payEvents.add("start");
            }

            public void onPayTypeSelected(int payType) {
                payEvents.add("type " + payType);
            }

            public void onPaySuccess(String orderId) {
                payEvents.add("paid " + orderId);
            }

            public void onPayCancelled() {
                payEvents.add("cancelled");
            }

            public void onPayFailed(String orderId) {
                payEvents.add("failed " + orderId);
            }
        });
        return payManager;
    }

    @Test
    public void aPaidAlipayOrderIsConfirmedWithTheServerAndOpened() {
        // The order answer gives id o5. The pay-parameter answer carries payType 1 with a signed
        // Alipay content.
        Backend.answer("nothing/v1_9_7/buy/createOrder.do", "{\"id\":\"o5\",\"orderStatus\":1}");
        Backend.answer("nothing/v1_9_7/pay/getPayRequestParams.do", "{\"payType\":1,\"aliPayParams\":{\"content\":\"a=1\",\"sign\":\"s\"}}");
        Backend.answer("nothing/v1_9_7/pay/alipaySync.do", "\"ok\"");
        // resultStatus 9000 is Alipay's success status. The result part signed-o5 must be
        // forwarded in the alipaySync body.
        PayTask.setResult("resultStatus={9000};memo={};result={signed-o5}");
        Activity confirm = Backend.host();
        CreateOrderRequestDTO order = new CreateOrderRequestDTO();
        order.prodId = "g1";
        payManager(confirm).createOrder(order, 1);
        Backend.settle();

        assertTrue(Backend.lastSent("nothing/v1_9_7/pay/getPayRequestParams.do").contains("\"orderId\":\"o5\""));
        String sync = Backend.lastSent("nothing/v1_9_7/pay/alipaySync.do");
        assertTrue(sync, sync.contains("\"orderId\":\"o5\"") && sync.contains("signed-o5"));
        // Start, the chosen type 1, then success for o5, in that order.
        assertEquals("[start, type 1, paid o5]", payEvents.toString());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // On success the confirm screen opens OrderInfoActivity with the order id and the
        // pay-success flag set.
        Intent info = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("o5", info.getStringExtra(IntentKeys.KEY_ORDER_ID));
        assertTrue(info.getBooleanExtra(IntentKeys.KEY_IS_PAY_SUCCESS, false));
    }

    @Test
    public void payHelpersRefuseIncompleteOrdersAndReportEachAlipayAnswer() {
        Backend.answer("nothing/v1_9_7/buy/createOrder.do", "{\"id\":\"o6\",\"orderStatus\":3}");
        Activity screen = Backend.host();
        PayManager payManager = payManager(screen);
        // The two calls give, in order, start then cancelled, and start then failed o6 with the
        // unfinished-payment toast, because this order answer has orderStatus 3.
        payManager.createOrder(new CreateOrderRequestDTO(), 3);
        payManager.createOrder(new CreateOrderRequestDTO(), 2);
        Backend.settle();
        assertEquals("[start, cancelled, start, failed o6]", payEvents.toString());
        assertEquals("未完成支付，可在[我的订单]继续完成支付哦~", ShadowToast.getTextOfLatestToast());

        AliPayParams unsigned = new AliPayParams();
        unsigned.content = "a=1";
        // Parameters without a sign end at the order-error toast.
        AliPayUtil.pay(screen, unsigned);
        assertEquals("订单异常!", ShadowToast.getTextOfLatestToast());
        AliPayParams params = new AliPayParams();
        params.content = "a=1";
        params.sign = "s";
        // Each Alipay status is paired with its toast: 6001 cancel, 8000 result being confirmed,
        // and 4000 failed.
        String[][] answers = {{"6001", "取消支付"}, {"8000", "支付结果确认中"}, {"4000", "支付失败"}};
        for (String[] answer : answers) {
            PayTask.setResult("resultStatus={" + answer[0] + "};memo={};result={}");
            AliPayUtil.pay(screen, params);
            Backend.settle();
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
        }
        // None of these answers reach the purchase sync endpoint.
        assertTrue(Backend.sent("purchase/app/pay/alipaySync").isEmpty());

        WXPayParams noPrepay = new WXPayParams();
        noPrepay.appid = "wx1";
        // Parameters with no prepay id end at the order-error toast, and no activity is started.
        WeChatPayUtil.startWeChatPay(noPrepay);
        assertEquals("订单异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
