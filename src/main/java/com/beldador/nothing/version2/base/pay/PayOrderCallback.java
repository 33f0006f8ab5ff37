/*
 * Declares one callback that receives a pay-order request DTO.
 */
package com.beldador.nothing.version2.base.pay;

import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;

public interface PayOrderCallback {

    void onPayOrder(PayOrderParamRequestDTO dto);
}
