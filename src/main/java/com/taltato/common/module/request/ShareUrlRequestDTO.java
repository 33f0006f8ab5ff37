/*
 * Holds the id of the item to share and an int type that says which kind of item it is.
 */
package com.taltato.common.module.request;

/**
 * Asks for the share link of a video (type 1) or article (type 2).
 */
public class ShareUrlRequestDTO extends BaseRequestDTO {

    private String id;
    /**
     * If never set, type stays 0, which matches neither of the two kinds named above.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
