/*
 * Callback with one method for each payment channel, each given that channel's parameter object.
 */
package com.beldador.nothing.version2.base.pay;

import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.WXPayParams;

public interface PayParamsCallback {

    void onWXPay(WXPayParams data);
    void onAliPay(AliPayParams data);
}
