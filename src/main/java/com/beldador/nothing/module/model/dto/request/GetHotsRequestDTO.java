/*
 * Adds only a sort value to whatever BaseListRequestDTO already carries.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Page of the hot subjects, in the given sort order.
 */
public class GetHotsRequestDTO extends BaseListRequestDTO {
    /**
     * sort is an int, so it reads 0 when setSort is never called.
     */
    private int sort;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
