/*
 * Holds a page of headline items over BaseListResponseDTO, each item a title and a url.
 */
package com.beldador.nothing.module.model.dto.response;

import java.util.List;

/**
 * A page of headlines.
 */
public class InfroHeadlineResponse extends BaseListResponseDTO {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    /**
     * A plain holder of two strings; either can be null, so a caller opening the url should check
     * it first.
     */
    public static class Item {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
