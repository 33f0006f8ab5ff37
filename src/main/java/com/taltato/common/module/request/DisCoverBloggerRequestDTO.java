/*
 * Combines a list type code with a start row and a start time string for paging.
 */
package com.taltato.common.module.request;

/**
 * Asks for a page of bloggers to discover. type 1 is recommended, 2 hot bloggers; startTime
 * keeps the paging stable.
 */
public class DisCoverBloggerRequestDTO extends BaseRequestDTO {

    /**
     * Defaults to 0, which is neither 1 nor 2, so callers must set it.
     */
    private int type;
    private int startRow;
    /**
     * Passed through as an unchecked string.
     */
    private String startTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
