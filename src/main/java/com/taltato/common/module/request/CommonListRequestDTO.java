/*
 * Paging request with a single row offset; it defaults to 0, and nothing stops a negative value.
 */
package com.taltato.common.module.request;

/**
 * A request for one page of a list, starting at row startRow.
 */
public class CommonListRequestDTO extends BaseRequestDTO {

    private int startRow;

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
