/*
 * Carries only the orderId of the failed payment, a String that is null until setOrderId is
 * called.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Reports an order whose payment failed.
 */
public class InfoOrderErrorRequestDTO extends RequestBaseDTO {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
