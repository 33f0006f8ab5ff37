/*
 * Carries a list of cart item ids to delete, plus one group and child index pair for the shown
 * row.
 */
package com.taltato.common.module.request;

import java.util.List;

/**
 * Deletes products from the cart. groupPosition and childPosition say where the product is
 * shown.
 */
public class DeleteProdRequestDTO extends BaseRequestDTO {

    /**
     * Stored by reference, not copied; an empty or null list is passed on as it is.
     */
    private List<String> idList;
    /**
     * A single position pair, though idList may hold several ids.
     */
    private int groupPosition;
    private int childPosition;

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
}
