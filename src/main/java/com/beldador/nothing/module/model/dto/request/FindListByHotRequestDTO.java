/*
 * Extends RequestBaseDTO with its own startRow as text, for example "40" after two pages of 20,
 * plus id for the list.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Hot lists; startRow is sent as text.
 */
public class FindListByHotRequestDTO extends RequestBaseDTO {
    private String startRow;
    private String id;

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
