/*
 * Pairs an orderId with an int payType.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Asks for the payment parameters of an order for a pay type.
 */
public class PayOrderParamRequestDTO extends RequestBaseDTO {
    private String orderId;
    /**
     * payType is an int, so it reads 0 until setPayType is called; which number stands for which
     * pay channel is not set in this class.
     */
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
