/*
 * Carries only the banner id, on top of the RequestBaseDTO fields.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 点击率 增加接口
 */
public class AddBannerDataRequestDTO extends RequestBaseDTO {
    private String bannerId;

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }
}
