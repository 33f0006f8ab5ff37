/*
 * Holds the filters of a menu list query, read back by the getters exactly as set; the paging
 * fields of the list base request come with it through inheritance.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Menus of a type (and source); page and limit ask for a paged list.
 */
public class SysMenuRequestDTO extends BaseListRequestDTO {
    private int menuType;
    private int sourceType;
    private int limit;
    /**
     * A flag, not a page number; if never set it is false, and the ints are 0.
     */
    private boolean page;

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isPage() {
        return page;
    }

    public void setPage(boolean page) {
        this.page = page;
    }
}
