/*
 * Holds only the id of a cooperation order, keyed as id rather than orderId; it is null until
 * setId is called.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Detail of a cooperation order.
 */
public class OrderDetailRequestDTO extends RequestBaseDTO {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
