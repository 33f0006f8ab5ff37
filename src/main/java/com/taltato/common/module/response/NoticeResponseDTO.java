/*
 * Holds a notice's id, title, description, button text, a Head, a PictureInfo and a string of
 * target data, each in a plain field with no parsing or checks.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.Head;

/**
 * A notice shown over the match cards. androidClientData is the JSON of where it leads.
 */
public class NoticeResponseDTO {

    private int id;
    private String title;
    private String describe;
    private String jumpText;
    private Head head;
    /**
     * Uses the same PictureInfo type as products and orders, so it carries url, size and colour
     * fields along with the picker flags, which stay false unless set.
     */
    private PictureInfo picture;
    /**
     * Kept as raw text and not parsed here, so malformed JSON only shows up at the point where
     * something parses it.
     */
    private String androidClientData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getJumpText() {
        return jumpText;
    }

    public void setJumpText(String jumpText) {
        this.jumpText = jumpText;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public String getAndroidClientData() {
        return androidClientData;
    }

    public void setAndroidClientData(String androidClientData) {
        this.androidClientData = androidClientData;
    }
}
