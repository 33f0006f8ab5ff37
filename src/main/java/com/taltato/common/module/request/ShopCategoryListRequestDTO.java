/*
 * Names a shop category by id and gives the row at which the wanted page of its products starts.
 */
package com.taltato.common.module.request;

/**
 * Asks for a page of the products of a shop category.
 */
public class ShopCategoryListRequestDTO extends BaseRequestDTO {

    private String id;
    /**
     * An int that is 0 when unset, so an untouched request sends 0 as its start row.
     */
    private int startRow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
