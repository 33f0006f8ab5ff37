/*
 * Holds a category id and two paging values. Each is a String that stays null until its setter is
 * called, and nothing here checks them.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Dynamics and products of a category; startRow is sent as text.
 */
public class GetClassDetailRequestDTO extends RequestBaseDTO {
    private String siftCategoryId;
    /**
     * startRow is text, so a caller turns its row offset into a String first; for example, 20 goes
     * in as "20".
     */
    private String startRow;
    /**
     * startTime is also kept as an unchecked String, so whatever format it has is set by the
     * caller.
     */
    private String startTime;

    public String getSiftCategoryId() {
        return siftCategoryId;
    }

    public void setSiftCategoryId(String siftCategoryId) {
        this.siftCategoryId = siftCategoryId;
    }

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
