/*
 * Holds unread counts for several categories, a picture, a type and a clientData JSON string.
 * getModel turns clientData into a StartActivityModel on first use and keeps it. Unlike ClientData
 * in this package, it makes no jump or type adjustment to the parsed model.
 */
package com.beldador.nothing.version2.http.javabean;

import com.alibaba.fastjson.JSON;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.response.PictureInfo;

public class Notice {
    private String contentUrl;
    private String userType;
    /**
     * The unread counts are independent ints that default to 0, and no method here adds them
     * together.
     */
    private int unReadLetterCount;//未读消息
    private PictureInfo picture;//图像信息
    private int unReadCommentCount;//未读信息数
    private int unReadOtherCount;
    private int unReadSysCount;
    private int type;
    private String clientData;//启动app需要的参数
    /**
     * Cache for getModel. It has no setter, so only a successful parse fills it.
     */
    private StartActivityModel model;

    public StartActivityModel getModel() {
        // A failed parse is ignored and leaves model null, so every later call retries while
        // clientData is set. Once a model is cached, changing clientData does not reparse it.
        if (model == null && clientData != null) {
            try {
                model = JSON.parseObject(clientData, StartActivityModel.class);
            } catch (Exception e) {
            }
        }
        return model;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public int getUnReadLetterCount() {
        return unReadLetterCount;
    }

    public void setUnReadLetterCount(int unRead) {
        this.unReadLetterCount = unRead;
    }

    public int getUnReadCommentCount() {
        return unReadCommentCount;
    }

    public void setUnReadCommentCount(int unReadCount) {
        this.unReadCommentCount = unReadCount;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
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

    public int getUnReadOtherCount() {
        return unReadOtherCount;
    }

    public void setUnReadOtherCount(int unReadOtherCount) {
        this.unReadOtherCount = unReadOtherCount;
    }

    public int getUnReadSysCount() {
        return unReadSysCount;
    }

    public void setUnReadSysCount(int unReadSysCount) {
        this.unReadSysCount = unReadSysCount;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
