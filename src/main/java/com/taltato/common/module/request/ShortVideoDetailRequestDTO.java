/*
 * Carries only the id of the short video whose details are wanted, beside the base fields.
 */
package com.taltato.common.module.request;

/**
 * Asks for the details of a short video.
 */
public class ShortVideoDetailRequestDTO extends BaseRequestDTO {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
