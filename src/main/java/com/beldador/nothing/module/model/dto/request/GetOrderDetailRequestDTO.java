/*
 * Holds just the orderId of the order to look up, a String left null until setOrderId is called.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 订单详情
 */
public class GetOrderDetailRequestDTO extends RequestBaseDTO {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
