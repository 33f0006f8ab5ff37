/*
 * Request object holding the pieces given to it for a video: a list of VideoImageBean entries, an
 * int bgmId, one PictureInfo, a title and a urlKey string. Every field is stored and returned as
 * given, with no checks or defaults beyond Java's own.
 */
package com.taltato.common.module.request;

import com.taltato.common.module.bean.VideoImageBean;
import com.taltato.common.module.response.PictureInfo;

import java.util.ArrayList;

public class PublishVideoRequestDTO extends BaseRequestDTO {

    /**
     * Declared as ArrayList rather than List, so setUsingPics accepts only an ArrayList.
     */
    private ArrayList<VideoImageBean> usingPics;
    private int bgmId;
    /**
     * A single PictureInfo, held apart from the usingPics list.
     */
    private PictureInfo picture;
    private String title;
    private String urlKey;

    public ArrayList<VideoImageBean> getUsingPics() {
        return usingPics;
    }

    public void setUsingPics(ArrayList<VideoImageBean> usingPics) {
        this.usingPics = usingPics;
    }

    public int getBgmId() {
        return bgmId;
    }

    public void setBgmId(int bgmId) {
        this.bgmId = bgmId;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }
}
