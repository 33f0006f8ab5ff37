/*
 * Sends a WeChat app payment request built from WXPayParams.
 */
package com.beldador.nothing.util;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayUtil {

    public static void startWeChatPay(WXPayParams params){
        // All six fields are required. If any is empty, the user sees a toast and nothing is sent.
        if (params == null || StringUtils.isEmpty(params.appid) || StringUtils.isEmpty(params.noncestr) ||
                StringUtils.isEmpty(params.partnerid) || StringUtils.isEmpty(params.prepayid)||
                StringUtils.isEmpty(params.sign) || StringUtils.isEmpty(params.timestamp)){
            ToastUtils.showMessage("订单异常");
            return;
        }
        // Only a toast: the method goes on and sends the request even when WeChat is not
        // installed.
        if (!ThirdAppUtil.isWeChatInstalled(MyApplication.instance2)){
            ToastUtils.showMessage("请先安装微信");
        }
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.instance2, params.appid);
        PayReq request = new PayReq();
        request.appId = params.appid;
        request.partnerId = params.partnerid;
        request.prepayId = params.prepayid;
        // A fixed value the WeChat pay request expects; the other fields are copied unchanged from
        // params.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = params.noncestr;
        request.timeStamp = params.timestamp;
        request.sign = params.sign;
        api.sendReq(request);
    }
}
