/*
 * Holds one block's text and image address under a type string; nothing here ties which of text or
 * url is filled to the value of type.
 */
package com.taltato.common.module.response;

/**
 * One block of a product introduction: type "text", "image" or "mixed".
 */
public class ProIntroduceBean {

    private String type;
    private String text;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
