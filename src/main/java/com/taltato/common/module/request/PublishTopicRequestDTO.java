/*
 * Carries a topic's name, text, one PictureInfo and an int type, plus an optional id.
 */
package com.taltato.common.module.request;

import com.taltato.common.module.response.PictureInfo;

/**
 * Publishes a topic, or edits it when id is set.
 */
public class PublishTopicRequestDTO extends BaseRequestDTO {

    /**
     * A String that stays null for a new topic.
     */
    private String id;
    private String name;
    private String content;
    /**
     * A single picture, stored by reference and null unless set.
     */
    private PictureInfo picture;
    /**
     * Defaults to 0; no type values are defined here.
     */
    private int type;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
