/*
 * Carries the server's answer to a picture upload on top of the common reply fields.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * An uploaded picture: its key, address and size.
 */
public class UploadPicResponseDTO extends ResponseBaseDTO {
    /**
     * The key by which the uploaded picture is named afterwards.
     */
    private String key;
    private String url;
    /**
     * An int starts at 0, so a reply without sizes gives 0 width and height.
     */
    private int width;
    private int height;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
