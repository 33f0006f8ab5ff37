/*
 * Holds one order with its text, pictures, both parties' names and pictures, the current role, the
 * status and price details. It extends ResponseBaseDTO like the other results. Fields mix
 * camelCase and snake_case, and the snake_case ones keep their underscores in the accessor names,
 * so the property names a name-based mapper sees are exactly creater_name, dead_line and so on.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.response.PictureInfo;

import java.util.List;

/**
 * A cooperation order between a brand (creater) and a blogger (receiver).
 */
public class OrderBean extends ResponseBaseDTO {
    private String id;
    private String title;
    private String content;
    /**
     * Text rather than a number, unlike dead_line, so no date arithmetic is possible without
     * parsing it first.
     */
    private String promotionTime;
    private List<PictureInfo> picList;
    /**
     * Only the creator has an id here; the receiver is known by name and picture alone.
     */
    private String createUserId;
    private String creater_name;
    private String creater_pic_url;
    private String receiver_name;
    private String receiver_pic_url;
    /**
     * A String, while status is an int; compare it as text.
     */
    private String currentRole;
    /**
     * Defaults to 0 when absent; this class does not fix the meaning of any value.
     */
    private int status;
    private String reason;
    /**
     * Kept as a string, so the price keeps the server's formatting and must be parsed before any
     * sum.
     */
    private String actualPrice;
    /**
     * A long, so large values fit; its unit is not stated here, and 0 means it was not sent.
     */
    private long dead_line;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPromotionTime() {
        return promotionTime;
    }

    public void setPromotionTime(String promotionTime) {
        this.promotionTime = promotionTime;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<PictureInfo> picList) {
        this.picList = picList;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public void setCreater_name(String creater_name) {
        this.creater_name = creater_name;
    }

    public String getCreater_pic_url() {
        return creater_pic_url;
    }

    public void setCreater_pic_url(String creater_pic_url) {
        this.creater_pic_url = creater_pic_url;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_pic_url() {
        return receiver_pic_url;
    }

    public void setReceiver_pic_url(String receiver_pic_url) {
        this.receiver_pic_url = receiver_pic_url;
    }

    public String getCurrentRole() {
        return currentRole;
    }

    public void setCurrentRole(String currentRole) {
        this.currentRole = currentRole;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public long getDead_line() {
        return dead_line;
    }

    public void setDead_line(long dead_line) {
        this.dead_line = dead_line;
    }
}
