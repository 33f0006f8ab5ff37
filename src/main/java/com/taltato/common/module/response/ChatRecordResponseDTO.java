/*
 * Returns one page of ChatDetailBean messages and a flag telling whether a further page exists;
 * unlike the other paged responses, it carries no pageSize.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.ChatDetailBean;

import java.util.List;

/**
 * One page of the chat messages with a user.
 */
public class ChatRecordResponseDTO {

    private List<ChatDetailBean> list;
    /**
     * Exposed as isHasNextPage, which gives the bean property hasNextPage.
     */
    private boolean hasNextPage;

    public List<ChatDetailBean> getList() {
        return list;
    }

    public void setList(List<ChatDetailBean> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
