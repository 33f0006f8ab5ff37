/*
 * Names an order by its number string and an int type.
 */
package com.taltato.common.module.request;

/**
 * Detail of a shop order, by its number and type.
 */
public class OrderDetailRequestDTO extends BaseRequestDTO {
    private String orderNo;
    /**
     * Defaults to 0 when unset; it is sent alongside orderNo, since the order is named by both.
     */
    private int orderType;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
