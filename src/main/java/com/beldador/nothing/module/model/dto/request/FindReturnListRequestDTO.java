/*
 * Carries a public order id with accessors, plus a private frontType fixed at 1 that has neither
 * getter nor setter.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * @description 获取售后服务列表RequesstDTO
 */
public class FindReturnListRequestDTO extends RequestBaseDTO {

    public String orderId;

    private int frontType = 1;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
