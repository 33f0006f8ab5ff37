/*
 * Public payType code and order id, set directly without accessors.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * @description 获取支付 RequestDTO
 */
public class GetPayRequestParamsRequestDTO extends RequestBaseDTO {
    public int payType;

    public String orderId;
}
