/*
 * Returns only the new order status as an int code; this class does not define what the values
 * mean.
 */
package com.taltato.common.module.response;

/**
 * The order status after the receipt was confirmed.
 */
public class ConfirmReceiveResponseDTO {

    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
