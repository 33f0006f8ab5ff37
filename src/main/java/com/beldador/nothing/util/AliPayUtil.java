/*
 * Starts a payment through the PayTask SDK call on a new background thread and handles its result
 * on one shared static handler. pay checks the params, builds the signed order string and passes
 * the raw result string back in a MSG_PAY_RESULT message. The handler parses that string with
 * AliPayResult. For status "9000" it sends the sync result and the order id cached under
 * KEY_ORDER_ID to the server, and posts a "pay_success" DataEvent on EventBus only after the
 * server accepts it; other statuses only show a toast.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.AliPayRequestDTO;
import com.beldador.nothing.module.model.dto.request.InfoOrderErrorRequestDTO;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

public class AliPayUtil {
    private static final int MSG_PAY_RESULT = 1;
    /**
     * The handler is static and built with the no-argument Handler constructor, so it binds to the
     * looper of the thread that loads this class, and results from every pay call go through this
     * one instance.
     */
    private static Handler payHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PAY_RESULT){
                // The order id is read from the cache when the result arrives rather than carried
                // in the message, so it must be stored there before pay finishes.
                String orderId = CacheUtil.getObject(IntentKeys.KEY_ORDER_ID,String.class,true);
                AliPayResult payResult = new AliPayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // Only this status leads to a server call; the toast and the event wait for the
                // server's reply.
                if (StringUtils.isEqual(resultStatus,"9000")){
                    AliPayRequestDTO requestDTO = new AliPayRequestDTO();
                    requestDTO.setOrderId(orderId);
                    requestDTO.setPaySyncResult(payResult.getSyncResult());
                    HttpUtilsBackup.request(HttpUtilsBackup.getApiService().payAliSync(requestDTO), new HttpUtilsBackup.ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object obj) {
                            ToastUtils.showMessage("\u652f\u4ed8\u6210\u529f");
                            DataEvent dataEvent = new DataEvent();
                            dataEvent.type = "pay_success";
                            EventBus.getDefault().post(dataEvent);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onFailure(String code, String message) {
                            ToastUtils.showMessage("\u652f\u4ed8\u5931\u8d25");
                        }
                    });
                }else {
                    // Statuses "8000" and "6001" each get their own message; any other status
                    // falls to the generic toast shown with duration argument 2.
                    if (TextUtils.equals(resultStatus,"8000")){
                        ToastUtils.showToastMessage("\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showMessage("\u53d6\u6d88\u652f\u4ed8");
                    } else {
                        ToastUtils.showToast("\u652f\u4ed8\u5931\u8d25",2);
                    }
                }
            }
        };
    };
    public static void pay(final Activity activity, AliPayParams info){
        // A null params object, or empty content or sign, stops here before any thread is started.
        if (info == null || StringUtils.isEmpty(info.content) || StringUtils.isEmpty(info.sign)){
            ToastUtils.showMessage("\u8ba2\u5355\u5f02\u5e38!");
            return;
        }
        if (!ThirdAppUtil.isAlipayInstalled(activity)){
            ToastUtils.showMessage("\u8bf7\u5148\u5b89\u88c5\u652f\u4ed8\u5b9d");
        }
        // For content a=1 and sign xyz this gives a=1&sign="xyz"&sign_type="RSA": the sign is
        // wrapped in double quotes and the sign type is always RSA.
        final String payInfo = info.content + "&sign=\"" + info.sign + "\"&sign_type=\"RSA\"";
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The pay call returns only when the payment flow ends, so it runs off the calling
                // thread and posts its result through the handler.
                PayTask task = new PayTask(activity);
                String result = task.pay(payInfo,true);
                Message message = Message.obtain();
                message.obj = result;
                message.what = MSG_PAY_RESULT;
                payHandler.sendMessage(message);
            }
        };
        new Thread(payRunnable).start();
    }






    /**
     * Sends the order id to ServerConfig.payErrorUrl through HttpHelper; both callbacks only call
     * the base handler, so the outcome is not acted on.
     */
    private static void reportOrderError(String partnerOrderId){
        InfoOrderErrorRequestDTO requestDTO = new InfoOrderErrorRequestDTO();
        requestDTO.setOrderId(partnerOrderId);
        HttpHelper.request(MyApplication.instance2, ServerConfig.payErrorUrl, requestDTO, new HttpHelper.ResponseHandler(){
            @Override
            public void onFailure() {
                super.onFailure();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
            }
        });
    }
}
