/*
 * Adds the order id to the inherited paging fields; orderId stays null until set.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Products that others bought together with an order.
 */
public class FindOtherBuyListByOrderRequestDTO extends BaseListRequestDTO {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
