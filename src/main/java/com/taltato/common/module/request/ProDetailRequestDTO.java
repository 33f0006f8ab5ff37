/*
 * Holds only the product id as a String, together with the inherited eventCode.
 */
package com.taltato.common.module.request;

/**
 * Asks for the details of a product.
 */
public class ProDetailRequestDTO extends BaseRequestDTO {

    private String prodId;

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }
}
