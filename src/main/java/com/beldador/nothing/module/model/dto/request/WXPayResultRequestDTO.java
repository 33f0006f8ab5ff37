/*
 * Holds an orderId and a paySyncResult with getters and setters over RequestBaseDTO. It has the
 * same shape as PaySyncRequestDTO, but its fields are private.
 */
package com.beldador.nothing.module.model.dto.request;

public class WXPayResultRequestDTO extends RequestBaseDTO {
    private String orderId;

    private String paySyncResult;

    /**
     * Starts at 1 for every instance.
     */
    private int frontType = 1;
    public String getPaySyncResult() {
        return paySyncResult;
    }

    public void setPaySyncResult(String paySyncResult) {
        this.paySyncResult = paySyncResult;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
