/*
 * Base of the paged requests: subclasses add their filters and inherit these two fields.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Paged request: startRow is the number of rows already loaded, startTime the firstTime of the first
 * page (null on a refresh).
 */
public class BaseListRequestDTO extends RequestBaseDTO {
    private String startTime;
    /**
     * 0 until set, so a fresh request starts at the first row; after two pages of 20 it would be
     * 40.
     */
    private int startRow;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
