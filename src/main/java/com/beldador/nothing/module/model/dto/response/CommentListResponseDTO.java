/*
 * Returns one page of comments and a flag for whether another page follows.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Comment;

import java.util.List;

/**
 * 评论列表
 */
public class CommentListResponseDTO extends ResponseBaseDTO {
    private List<Comment> list;
    private boolean hasNextPage;

    public List<Comment> getList() {
        return list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }

    /**
     * Read through getHasNextPage, not isHasNextPage, so callers must use this name.
     */
    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
