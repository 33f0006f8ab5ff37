/*
 * Returns the new order's id and an int payType code for how it is to be paid; this class does not
 * give the meaning of the codes.
 */
package com.taltato.common.module.response;

/**
 * The order just created and how it is to be paid.
 */
public class CreateOrderResponseDTO {

    private String orderId;
    private int payType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
