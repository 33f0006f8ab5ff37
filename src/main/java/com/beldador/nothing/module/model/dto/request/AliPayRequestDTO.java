/*
 * Both fields are plain text. paySyncResult holds the pay task's result text as returned, with no
 * parsing or checks here.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Asks for the Alipay parameters of an order, or reports the result the pay task returned for it.
 */
public class AliPayRequestDTO extends RequestBaseDTO {
    private String orderId;
    private String paySyncResult;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaySyncResult() {
        return paySyncResult;
    }

    public void setPaySyncResult(String paySyncResult) {
        this.paySyncResult = paySyncResult;
    }
}
