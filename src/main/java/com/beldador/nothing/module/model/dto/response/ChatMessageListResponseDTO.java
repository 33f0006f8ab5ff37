/*
 * Nests the letters one level down: the response holds a Page, a list base response, and the Page
 * holds the Message list, so readers go through getPage before getList.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Message;

import java.util.List;

/**
 * A page of the letters of a conversation.
 */
public class ChatMessageListResponseDTO extends ResponseBaseDTO {
    private Page page;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * The page field is null until set, so check it before calling getList on it.
     */
    public static class Page extends BaseListResponseDTO {
        private List<Message> list;

        public List<Message> getList() {
            return list;
        }

        public void setList(List<Message> list) {
            this.list = list;
        }
    }
}
