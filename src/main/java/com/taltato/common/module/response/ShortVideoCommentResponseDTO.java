/*
 * Holds one page of comments on a short video as ShortVideoCommentBean entries, with the page size
 * and a next-page flag. Fields and accessors only.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.ShortVideoCommentBean;

import java.util.List;

/**
 * One page of the comments on a short video.
 */
public class ShortVideoCommentResponseDTO {

    private List<ShortVideoCommentBean> list;
    private int pageSize;
    /**
     * False by default, so an unset flag stops further page requests.
     */
    private boolean hasNextPage;

    public List<ShortVideoCommentBean> getList() {
        return list;
    }

    public void setList(List<ShortVideoCommentBean> list) {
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
