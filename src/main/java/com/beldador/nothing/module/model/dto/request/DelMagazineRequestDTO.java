/*
 * Holds the magazineId string to delete, which may join several ids with commas, e.g. "12,15".
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 删除杂志
 */
public class DelMagazineRequestDTO extends RequestBaseDTO {
    //杂志ID 多个用逗号隔开
    private String magazineId;

    public String getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }
}
