/*
 * Paging cursor for the feed: a start row and a start time string, both passed through unchecked.
 */
package com.taltato.common.module.request;

/**
 * Page of the attention (followed) feed.
 */
public class AttentionRequestDTO extends BaseRequestDTO {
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
