/*
 * Wraps the result in a nested Data object, so the address is read as getData().getBlogUrl(), and
 * that chain throws NullPointerException if data is null.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * Result of setting the domain of the personal page: the page address.
 */
public class SetDomainResponseDTO extends ResponseBaseDTO {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String blogUrl;

        public String getBlogUrl() {
            return blogUrl;
        }

        public void setBlogUrl(String blogUrl) {
            this.blogUrl = blogUrl;
        }
    }
}
