/*
 * Ties one order to the shipment of its returned goods through four Strings, all of which are null
 * until set.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * The logistics of goods sent back for an order.
 */
public class SaveReturnLogisticsByOrderRequestDTO extends RequestBaseDTO {
    private String orderId;
    /**
     * logisticsNo, logisticsCode and logisticsName are set independently; nothing here checks that
     * they belong together or that any of them is present.
     */
    private String logisticsNo;
    private String logisticsCode;
    private String logisticsName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public void setLogisticsCode(String logisticsCode) {
        this.logisticsCode = logisticsCode;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }
}
