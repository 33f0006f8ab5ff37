/*
 * Adds a menuId and an int sourceType to what BaseListRequestDTO carries.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Page of the 种草 products of a menu and source.
 */
public class SeedGrassRequestDTO extends BaseListRequestDTO {
    private String menuId;
    /**
     * sourceType reads 0 until setSourceType is called; which numbers are meaningful is not set in
     * this class.
     */
    private int sourceType;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
