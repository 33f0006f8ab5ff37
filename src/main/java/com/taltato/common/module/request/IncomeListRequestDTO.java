/*
 * Same paging shape as AttentionRequestDTO, a start row and a start time string, here used for the
 * income list.
 */
package com.taltato.common.module.request;

/**
 * Asks for a page of the income list.
 */
public class IncomeListRequestDTO extends BaseRequestDTO {

    /**
     * Defaults to 0, the first row.
     */
    private int startRow;
    private String startTime;

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
