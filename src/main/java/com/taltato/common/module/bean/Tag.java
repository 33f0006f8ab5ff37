/*
 * Holds one tag that can be built empty or copied from a Tag_List, and is Serializable so it can
 * travel as a whole; serializing it also serializes picture, whose type then has to be
 * Serializable when non-null.
 */
package com.taltato.common.module.bean;

import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;

/**
 * A tag (style, colour, size, ...). select marks it as chosen on a screen.
 */
public class Tag implements Serializable {

    /**
     * A fixed serialization id keeps earlier serialized forms readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private PictureInfo picture;
    private int hotNum;
    private int hotType;
    private boolean select;

    public Tag() {
    }

    /**
     * A tag with the id and name of a tag of a match.
     */
    public Tag(Tag_List tagList) {
        // Only id and name are copied: picture stays null, hotNum and hotType 0 and select false,
        // and a null tagList throws NullPointerException here.
        this.id = tagList.getId();
        this.name = tagList.getName();
    }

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

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public int getHotType() {
        return hotType;
    }

    public void setHotType(int hotType) {
        this.hotType = hotType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
