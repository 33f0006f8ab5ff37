/*
 * Holds one hot tag for display, with its name, description, picture and hot count, together with
 * the id and url of the page it links to.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;

/**
 * A hot tag with its subject page (subId, subUrl).
 */
public class HotTag implements Serializable {
    private String id;
    private String name;
    private String description;
    /**
     * Unlike the int count in HotListTag, this count is kept as a String. Sorting or adding needs
     * parsing, such as Integer.parseInt, which throws NumberFormatException for null or non-digit
     * text. As text, "9" sorts after "10".
     */
    private String hotNum;
    private PictureInfo picture;
    private String subId;
    private String subUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHotNum() {
        return hotNum;
    }

    public void setHotNum(String hotNum) {
        this.hotNum = hotNum;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }
}
