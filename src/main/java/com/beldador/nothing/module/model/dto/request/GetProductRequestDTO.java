/*
 * Holds only the product id, a String that is null until setId is called.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 单品详情
 */
public class GetProductRequestDTO extends RequestBaseDTO {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
