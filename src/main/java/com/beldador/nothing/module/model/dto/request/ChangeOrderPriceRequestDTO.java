/*
 * Request body naming an order by id with its new price. actualPrice is text, so its format and
 * currency are not checked here.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Changes the price of a cooperation order.
 */
public class ChangeOrderPriceRequestDTO extends RequestBaseDTO {
    private String id;
    private String actualPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }
}
