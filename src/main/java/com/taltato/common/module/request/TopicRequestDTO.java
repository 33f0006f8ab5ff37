/*
 * Wraps a single id of a topic or post on top of the base request fields.
 */
package com.taltato.common.module.request;

/**
 * A request about one topic or post, by id.
 */
public class TopicRequestDTO extends BaseRequestDTO {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
