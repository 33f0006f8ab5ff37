/*
 * Request object built on BaseRequestDTO that holds an order id, a return cause, a free-text
 * description and a list of PictureInfo entries. Each setter stores its value as given and each
 * getter returns it unchanged, with no checks.
 */
package com.taltato.common.module.request;

import com.taltato.common.module.response.PictureInfo;

import java.util.List;

public class ApplyReturnGoodRequestDTO extends BaseRequestDTO {

    private String orderId;
    private String returnCause;
    private String returnDesc;
    private List<PictureInfo> picList;

    /**
     * Starts at 1 and stays 1 unless setFrontType changes it, so a request built without that call
     * still carries 1.
     */
    private int frontType = 1;

    public int getFrontType() {
        return frontType;
    }

    public void setFrontType(int frontType) {
        this.frontType = frontType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReturnCause() {
        return returnCause;
    }

    public void setReturnCause(String returnCause) {
        this.returnCause = returnCause;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getPicList.
     */
    public void setPicList(List<PictureInfo> picList) {
        this.picList = picList;
    }
}
