/*
 * Declares its own startRow and startTime instead of extending BaseListRequestDTO, so startRow is
 * text here: a caller passes "20", not 20.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Page of the hot tags; startRow is sent as text.
 */
public class FindHotTagListRequestDTO extends RequestBaseDTO {
    private String startRow;
    private String startTime;

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
