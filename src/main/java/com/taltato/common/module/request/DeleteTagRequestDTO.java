/*
 * Holds only the String id of the tag, on top of the inherited eventCode.
 */
package com.taltato.common.module.request;

/**
 * Deletes a tag by id.
 */
public class DeleteTagRequestDTO extends BaseRequestDTO {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
