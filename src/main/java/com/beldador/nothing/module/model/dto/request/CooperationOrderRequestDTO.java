/*
 * Order-creation request holding the expected price, a title and description, a picture list and a
 * promotion date. It also holds the ids, nicknames and avatar URLs of the sender and the receiver.
 * It implements Serializable, and every setter stores its value as given, without checks.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 创建订单
 */
public class CooperationOrderRequestDTO extends RequestBaseDTO implements Serializable {
    //需求价格
    private double expectPrice;
    //需求描述
    private String content;
    //发送者昵称
    private String creater_name;
    //发送者头像
    private String creater_pic_url;
    //描述图片集合 （输入1-3张）
    private List<PictureInfo> picList;
    //预计推广时间 （格式：yyyy-MM-dd）
    private String promotionTime;
    //收单者ID
    private String receiveUserId;
    //收单者昵称
    private String receiver_name;
    //收单者头像
    private String receiver_pic_url;
    //标题
    private String title;

    public double getExpectPrice() {
        return expectPrice;
    }

    /**
     * A double, so the price can carry fractions; the setter accepts any value, including zero or
     * a negative number.
     */
    public void setExpectPrice(double expectPrice) {
        this.expectPrice = expectPrice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreater_name() {
        return creater_name;
    }

    /**
     * The underscore in these getter and setter names carries into the property name that
     * bean-based JSON mappers derive, such as "creater_name".
     */
    public void setCreater_name(String creater_name) {
        this.creater_name = creater_name;
    }

    public String getCreater_pic_url() {
        return creater_pic_url;
    }

    public void setCreater_pic_url(String creater_pic_url) {
        this.creater_pic_url = creater_pic_url;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    /**
     * The one-to-three picture limit is not enforced here, and the caller's list reference is
     * stored rather than a copy.
     */
    public void setPicList(List<PictureInfo> picList) {
        this.picList = picList;
    }

    public String getPromotionTime() {
        return promotionTime;
    }

    /**
     * The yyyy-MM-dd format is not checked; any string is stored as given.
     */
    public void setPromotionTime(String promotionTime) {
        this.promotionTime = promotionTime;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
