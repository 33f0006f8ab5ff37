/*
 * Paging request with a current page, a page size and an orderLevel, all plain ints that are 0
 * until set.
 */
package com.taltato.common.module.request;

public class OrderListRequestDTO extends BaseRequestDTO {

    /**
     * No check is made here, so a caller that never sets currentPage or pageSize leaves 0 in both.
     */
    private int currentPage;
    private int orderLevel;
    private int pageSize;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getOrderLevel() {
        return orderLevel;
    }

    public void setOrderLevel(int orderLevel) {
        this.orderLevel = orderLevel;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
