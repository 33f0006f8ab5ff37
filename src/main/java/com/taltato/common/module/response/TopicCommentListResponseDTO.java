/*
 * Holds one page of a topic's posts as TopicCommentBean entries, with the page size and a
 * next-page flag. Fields and accessors only.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.TopicCommentBean;

import java.util.List;

/**
 * One page of the posts of a topic.
 */
public class TopicCommentListResponseDTO {

    private List<TopicCommentBean> list;
    private int pageSize;
    /**
     * Defaults to false when unset, which reads as no more posts.
     */
    private boolean hasNextPage;

    public List<TopicCommentBean> getList() {
        return list;
    }

    public void setList(List<TopicCommentBean> list) {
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
