/*
 * Holds one page of recommended bloggers as User objects, with the page size and whether another
 * page follows. It has no logic: it is filled through its setters and read through its getters.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.User;

import java.util.List;

/**
 * One page of recommended bloggers.
 */
public class RecommendBloggerResponseDTO {

    private List<User> list;
    private int pageSize;
    /**
     * Stays false until set, so a response that never sets it reads as the last page.
     */
    private boolean hasNextPage;

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
