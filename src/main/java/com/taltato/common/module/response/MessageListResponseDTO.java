/*
 * Wraps one page of ChatDetailBean sessions with the page size, a next-page flag and a firstTime
 * string; every value passes through the accessors unchanged.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.ChatDetailBean;

import java.util.List;

/**
 * One page of chat sessions. firstTime keeps the next pages to the same snapshot.
 */
public class MessageListResponseDTO {

    private List<ChatDetailBean> list;
    private int pageSize;
    private boolean hasNextPage;
    /**
     * Kept as a string and never parsed here, so its format is whatever the source sent.
     */
    private String firstTime;

    public List<ChatDetailBean> getList() {
        return list;
    }

    public void setList(List<ChatDetailBean> list) {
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

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }
}
