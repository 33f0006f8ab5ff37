/*
 * Runs an in-app payment from order creation to result. createOrder asks the server for an order,
 * and fetchPayParams then gets signed parameters for the payment type the server returns. The flow
 * goes to the Alipay SDK for type 1 or the WeChat SDK for type 2. An Alipay success is confirmed
 * to the server through syncPay. A WeChat result comes back outside this class, which is why the
 * order id is cached and requestPaySync is exposed. The paying flag and the PayCallback events are
 * shared across these steps, and every failure path goes through handlePayFailure.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.CreateOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetPayRequestParamsRequestDTO;
import com.beldador.nothing.module.model.dto.request.PaySyncRequestDTO;
import com.beldador.nothing.module.model.dto.response.CreatOrderResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetPayRequestParamsResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class PayManager {
    public String orderId = "";
    public int payType = 0;
    /**
     * Set when the order request starts. It is cleared when payment parameters arrive or on any
     * failure, and blocks a second createOrder in that time.
     */
    boolean paying = false;
    PayCallback callback ;
    Activity activity;

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * payType is stored even when the call is ignored because a payment is already in progress.
     * onPayStart fires before validation, so a null DTO or a type other than 1 or 2 produces
     * onPayStart followed by a toast and onPayCancelled.
     */
    public void createOrder(CreateOrderRequestDTO createOrderRequestDTO, final int payType) {
        this.payType = payType;
        if (paying) {
            return;
        }
        if (callback != null) {
            callback.onPayStart();
        }
        if (createOrderRequestDTO == null || (payType != 1 && payType != 2) ) {
            onPayUnfinished();
            return;
        }
        paying = true;
        HttpHelper.request(activity, ServerConfig.createOrderUrl, createOrderRequestDTO, new HttpHelper.ResponseHandler<CreatOrderResponseDTO>() {
            @Override
            public void onSuccess(CreatOrderResponseDTO response) {
                try {
                    orderId = response.id;
                    // Only status 1 (awaiting payment) goes on to payment. Any other status
                    // reports onPayFailed with the new order id, and an exception while reading
                    // the response reports onPayCancelled.
                    if (response.orderStatus == 1) {//待支付
                        fetchPayParams(response.id,payType);
                    } else {
                        notifyPayFailed(response.id);
                    }
                } catch (Exception e) {
                    onPayUnfinished();
                }
            }

            @Override
            public void onFailure() {
                // A failed order request reports cancelled without a toast, because no order id
                // exists yet.
                handlePayFailure(null, false);
            }
        });
    }

    /**
     * Can also be called directly to pay an existing order. An empty id or a type other than 1 or
     * 2 fails at once.
     */
    public void fetchPayParams(final String orderId, final int payType) {
        if (StringUtils.isEmpty(orderId) || (payType != 1 && payType != 2)) {
            notifyPayFailed(orderId);
            return;
        }
        this.orderId = orderId;
        this.payType = payType;

        GetPayRequestParamsRequestDTO getPayRequestParamsRequestDTO = new GetPayRequestParamsRequestDTO();
        getPayRequestParamsRequestDTO.orderId = orderId;
        getPayRequestParamsRequestDTO.payType = payType;
        HttpHelper.request(activity, ServerConfig.payRequestParamsUrl, getPayRequestParamsRequestDTO, new HttpHelper.ResponseHandler<GetPayRequestParamsResponseDTO>() {
            @Override
            public void onSuccess(GetPayRequestParamsResponseDTO response) {
                try {
                    // paying is cleared as soon as parameters arrive, before the SDK runs. The
                    // branch follows the server's payType in the response, not the requested one;
                    // any other value fails.
                    paying = false;
                    if (response.payType == 1) {
                        if (callback != null) {
                            callback.onPayTypeSelected(response.payType);
                        }
                        payWithAli(response.aliPayParams, orderId);
                    } else if (response.payType == 2) {
                        if (callback != null) {
                            callback.onPayTypeSelected(response.payType);
                        }
                        payWithWx(response.getWxPayParams_(), orderId);
                    } else {
                        notifyPayFailed(orderId);
                    }
                } catch (Exception e) {
                    notifyPayFailed(orderId);
                }
            }

            @Override
            public void onFailure() {
                handlePayFailure(orderId, false);
            }
        });
    }

    /**
     * All seven WeChat fields and the order id must be non-empty, or the payment fails without
     * calling the SDK.
     */
    public void payWithWx(GetPayRequestParamsResponseDTO.WxPayParams wxPayParams_, final String orderId) {
        if (wxPayParams_ == null
                || StringUtils.isEmpty(wxPayParams_.appid)
                || StringUtils.isEmpty(wxPayParams_.noncestr)
                || StringUtils.isEmpty(wxPayParams_.package_)
                || StringUtils.isEmpty(wxPayParams_.partnerid)
                || StringUtils.isEmpty(wxPayParams_.prepayid)
                || StringUtils.isEmpty(wxPayParams_.sign)
                || StringUtils.isEmpty(wxPayParams_.timestamp)
                || StringUtils.isEmpty(orderId)) {
            notifyPayFailed(orderId);
            return;
        }

        if (!ThirdAppUtil.isWeChatInstalled(activity)) {

            notifyPayFailed(orderId);
        }

        PayReq req = new PayReq();
        req.appId = wxPayParams_.appid;
        req.partnerId = wxPayParams_.partnerid;
        req.prepayId = wxPayParams_.prepayid;
        req.packageValue = wxPayParams_.package_;
        req.nonceStr = wxPayParams_.noncestr;
        req.timeStamp = wxPayParams_.timestamp;
        req.sign = wxPayParams_.sign;

        // The order id is cached before the request is sent, so the code that handles the WeChat
        // result can look up which order to confirm.
        CacheUtil.putObject(IntentKeys.KEY_ORDER_ID, orderId);

        // A false return means the request was not delivered to WeChat and is reported as a
        // failure. A true return only means it was sent; the payment outcome arrives later through
        // another path.
        boolean result = MyApplication.instance2.wxApi.sendReq(req);
        if (!result) {
            notifyPayFailed(orderId);
        }
    }

    public void payWithAli(GetPayRequestParamsResponseDTO.AliPayParams aliPayParams, final String orderId) {
        if (aliPayParams == null || StringUtils.isEmpty(aliPayParams.content) || StringUtils.isEmpty(orderId) || StringUtils.isEmpty(aliPayParams.sign)) {
            notifyPayFailed(orderId);
            return;
        }

        // Appends the quoted signature and sign type to the server content. For example, content
        // a=1 and sign s give a=1&sign="s"&sign_type="RSA".
        final String payInfo = aliPayParams.content + "&sign=\"" + aliPayParams.sign + "\"&sign_type=\"RSA\"";
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The
                // result is handed back to the UI thread before callbacks and toasts.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);

                final AliPayResult payResult = new AliPayResult(result);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 判断resultStatus 为“9000”则代表 支付成功
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            syncPay(payResult.getResult(), orderId);
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            notifyPayFailed(orderId);
                        }
                    }
                });
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sends the raw Alipay result string to the server. Only a successful response counts as paid:
     * it shows a toast, calls onPaySuccess and opens the order details. A failed request reports
     * cancelled with a toast.
     */
    public void syncPay(String paySyncResult, final String orderId) {
        PaySyncRequestDTO paySyncRequestDTO = new PaySyncRequestDTO();
        paySyncRequestDTO.orderId = orderId;
        paySyncRequestDTO.paySyncResult = paySyncResult;
        HttpHelper.request(activity, ServerConfig.alipaySyncUrl, paySyncRequestDTO, new HttpHelper.ResponseHandler<String>() {
            @Override
            public void onSuccess(String response) {
                onPaySuccess();
                StartActivityUtil.openOrderInfo(activity,orderId,true);
            }

            @Override
            public void onFailure() {
                onPayUnfinished();
            }
        });
    }

    /**
     * Confirms a WeChat payment on the server for the given order. The caller supplies the
     * handler, so no PayCallback events are raised here.
     */
    public void requestPaySync(String orderId, HttpHelper.ResponseHandler callback) {
        PaySyncRequestDTO paySyncRequestDTO = new PaySyncRequestDTO();
        paySyncRequestDTO.orderId = orderId;
        HttpHelper.request(activity, ServerConfig.wxPaySyncUrl, paySyncRequestDTO, callback);
    }

    private void onPaySuccess() {
        ToastUtils.showDefaultMessage("支付成功");
        paying = false;
        if (callback != null) {
            callback.onPaySuccess(orderId);
        }
    }

    private void onPayUnfinished() {
        handlePayFailure(null,true);
    }

    private void notifyPayFailed(String orderId) {
        handlePayFailure(orderId,true);
    }

    /**
     * Decides the callback by the order id: a non-empty id means an order exists and gives
     * onPayFailed(id), while a null or empty id gives onPayCancelled. The toast is skipped only
     * for network failures in createOrder and fetchPayParams.
     */
    private void handlePayFailure(String orderId ,boolean showToast){
        if (showToast) {
            ToastUtils.showDefaultMessage("未完成支付，可在[我的订单]继续完成支付哦~");
        }
        paying = false;

        if (!StringUtils.isEmpty(orderId)) {
            if (callback != null) {
                callback.onPayFailed(orderId);
            }
        } else {
            if (callback != null) {
                callback.onPayCancelled();
            }
        }
    }

    public interface PayCallback {
        void onPayStart();

        void onPayTypeSelected(int payType);

        void onPaySuccess(String orderId);

        void onPayCancelled();

        void onPayFailed(String orderId);
    }
}
