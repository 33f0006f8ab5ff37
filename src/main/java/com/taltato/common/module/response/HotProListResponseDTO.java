/*
 * Wraps one page of ProBean items together with the page size and a flag saying whether another
 * page follows; the fields are only stored and returned.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.ProBean;

import java.util.List;

/**
 * One page of hot products.
 */
public class HotProListResponseDTO {

    private List<ProBean> list;
    private int pageSize;
    private boolean hasNextPage;

    public List<ProBean> getList() {
        return list;
    }

    public void setList(List<ProBean> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Because the getter is named isHasNextPage, the bean property it exposes is hasNextPage.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
