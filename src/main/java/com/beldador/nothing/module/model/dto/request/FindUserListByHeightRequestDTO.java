/*
 * Paged by startRow and startTime, both text, with a height range added.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Users of the current user's height; startRow is sent as text.
 */
public class FindUserListByHeightRequestDTO extends RequestBaseDTO {
    private String startRow;
    private String startTime;
    /**
     * Integer, so each bound stays null until its setter runs; the setters take int, so once a
     * bound is given it cannot be set back to null.
     */
    private Integer maxHeight;
    private Integer minHeight;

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

    public Integer getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public Integer getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }
}
