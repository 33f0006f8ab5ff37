/*
 * Declares one listener that is handed a pay-order request DTO.
 */
package com.beldador.nothing.version2.base.pay;

import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;

public interface PayOrderListener {

    void onPayOrder(PayOrderParamRequestDTO dto);
}
