/*
 * Holds only the picture's url, in a Serializable bean with a fixed serialVersionUID of 1.
 */
package com.taltato.common.module.bean;

import java.io.Serializable;

/**
 * A user's head (avatar) picture.
 */
public class Head implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
