/*
 * Request object holding one order id plus frontType, which starts at 1 unless setFrontType
 * changes it; other fields come from BaseRequestDTO.
 */
package com.taltato.common.module.request;

public class ConfirmReceiveRequestDTO extends BaseRequestDTO {

    private String orderId;
    private int frontType = 1;

    public int getFrontType() {
        return frontType;
    }

    public void setFrontType(int frontType) {
        this.frontType = frontType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
