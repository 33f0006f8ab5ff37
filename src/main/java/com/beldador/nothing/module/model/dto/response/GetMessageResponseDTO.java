/*
 * Holds one page of Message entries plus a flag telling whether another page can be asked for.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Message;

import java.util.List;

/**
 * A page of messages.
 */
public class GetMessageResponseDTO extends ResponseBaseDTO {
    private List<Message> list;
    /**
     * Defaults to false when absent, which reads the same as having no next page.
     */
    private boolean hasNextPage;

    public List<Message> getList() {
        return list;
    }

    public void setList(List<Message> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
