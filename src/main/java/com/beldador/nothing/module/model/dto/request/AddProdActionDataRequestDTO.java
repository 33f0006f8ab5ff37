/*
 * Request body pairing a product id with an action code. type is 0 until set, and the meaning of
 * each code is not defined here.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Records an action (type) on a product for the statistics.
 */
public class AddProdActionDataRequestDTO extends RequestBaseDTO {
    private String prodId;
    private int type;

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
