/*
 * Holds only an id string, the same shape as BaseIdRequestDTO, but it extends BaseRequestDTO
 * directly.
 */
package com.taltato.common.module.request;

/**
 * Asks for the registration details of a blogger.
 */
public class BloggerDetailRequestDTO extends BaseRequestDTO {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
