/*
 * Holds one contest banner: its id, title and picture for display, and type, url and model
 * describing what a tap opens.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;

/**
 * A contest (activity) shown as a banner. type "1" opens the users of the contest, "2" its matches,
 * otherwise url is opened.
 */
public class Contest implements Serializable {
    private String id;
    private String title;
    /**
     * type is a String, so the codes from the class comment are compared as text, for example
     * "1".equals(type); a null type matches neither code.
     */
    private String type;
    private String url;
    private PictureInfo picture;
    private StartActivityModel model;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public StartActivityModel getModel() {
        return model;
    }

    public void setModel(StartActivityModel model) {
        this.model = model;
    }
}
