/*
 * Request body with the menu category id only; it carries no paging fields, unlike the
 * BaseListRequestDTO subclasses.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.bean.Product;

/**
 * Product boxes of a menu category.
 */
public class FindGrassCategoryProdBoxListRequestDTO extends RequestBaseDTO {
    private String menuId;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }
}
