/*
 * Holds one announcement as shown in a list: its id, title, brand name, a Head, the welfare text,
 * its pictures and an int status. It is Serializable so an item can be passed whole, and
 * AnnouncementListResponseDTO carries a list of these.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Head;
import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;
import java.util.List;

/**
 * An announcement in the list: the brand, title, welfare, pictures and status.
 */
public class AnnouncementBean implements Serializable {
    private String id;
    private String title;
    private String brandName;
    /**
     * Java serialization of this bean also writes head and every picture, so those objects must be
     * serializable at run time.
     */
    private Head head;
    private String welfare;
    private List<PictureInfo> picList;
    /**
     * The status code is kept as given; no meaning is attached to its values in this class.
     */
    private int status;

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

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<PictureInfo> picList) {
        this.picList = picList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
