/*
 * Holds the kind of short videos wanted and the row where the page starts; both are ints that
 * default to 0.
 */
package com.taltato.common.module.request;

/**
 * Asks for a page of short videos of one kind (flag).
 */
public class ShortVideoListRequestDTO extends BaseRequestDTO {

    private int flag;
    private int startRow;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
