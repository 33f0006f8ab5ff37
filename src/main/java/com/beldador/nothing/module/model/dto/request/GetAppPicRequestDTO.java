/*
 * Extends RequestBaseDTO yet carries display data: the picture to show, name and content text, and
 * the userId of the user shown.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.response.PictureInfo;

/**
 * The start picture of the app and the user it shows.
 */
public class GetAppPicRequestDTO extends RequestBaseDTO {
    private String userId;
    private String name;
    private String content;
    /**
     * Stays null until set, so a caller checks it before loading the image.
     */
    private PictureInfo picture;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}
