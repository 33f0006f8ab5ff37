/*
 * Holds one tag as plain Serializable fields; the one-argument constructor sets only name, leaving
 * id and shareUrl null and type and showLine 0.
 */
package com.taltato.common.module.bean;

import java.io.Serializable;

/**
 * 标签; showLine is the row the tag is shown in.
 */
public class Tag_List implements Serializable {
    /**
     * With no explicit serialVersionUID, the serialization id is computed from the class's shape,
     * so adding or removing a member changes it and forms written before no longer read back.
     */
    private String id;
    private String name;
    private int type;
    private String shareUrl;
    private int showLine;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShowLine() {
        return showLine;
    }

    public void setShowLine(int showLine) {
        this.showLine = showLine;
    }

    public Tag_List() {
    }

    public Tag_List(String name) {
        this.name = name;
    }
}
