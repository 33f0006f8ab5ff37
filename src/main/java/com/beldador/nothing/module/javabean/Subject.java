/*
 * Holds a subject's id, its page url and its picture. Only the setters change them, and nothing
 * validates them. It is Serializable, so PictureInfo must be serializable as well for a Subject to
 * be written.
 */
package com.beldador.nothing.module.javabean;

import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;

/**
 * A subject (专题) a match belongs to.
 */
public class Subject implements Serializable {
    private String id;
    private String url;
    private PictureInfo picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }
}
