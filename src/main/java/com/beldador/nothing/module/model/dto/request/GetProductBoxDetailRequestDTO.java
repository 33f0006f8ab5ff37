/*
 * Carries the id of a box and a String startRow that pages its products.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Detail of a product box with a page of its products.
 */
public class GetProductBoxDetailRequestDTO extends RequestBaseDTO {
    private String id;
    /**
     * startRow is a String here, unlike the int startRow of GetRepeatListRequestDTO, so an offset
     * must be turned into text first.
     */
    private String startRow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }
}
