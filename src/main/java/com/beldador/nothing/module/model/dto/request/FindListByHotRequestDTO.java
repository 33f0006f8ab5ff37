package com.beldador.nothing.module.model.dto.request;

/**
 * Hot lists; startRow is sent as text.
 */
public class FindListByHotRequestDTO extends RequestBaseDTO {
    private String startRow;

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }
}
