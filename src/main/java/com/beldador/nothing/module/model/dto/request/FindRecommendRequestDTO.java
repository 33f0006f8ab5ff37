/*
 * List request adding a menu id and an int queryType, which is 0 unless set, to the
 * BaseListRequestDTO paging fields.
 */
package com.beldador.nothing.module.model.dto.request;

public class FindRecommendRequestDTO extends BaseListRequestDTO {
    private String menuId;

    private int queryType;

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

}
