/*
 * Pairs a banner id with a startId paging cursor. Both are strings and stay null until the caller
 * sets them.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 根据Banner 来显示不同的值 和 分页
 */
public class BannerMatchRequestDTO extends RequestBaseDTO {

    private String bannerId;
    //开始时间
    private String startId;

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }
}
