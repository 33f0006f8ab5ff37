/*
 * Same shape as DelMagazineRequestDTO: one magazineId string, with several ids joined by commas.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 删除杂志
 */
public class DeleteMagazineRequestDTO extends RequestBaseDTO {
    //杂志ID 多个用逗号隔开
    private String magazineId;

    public String getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }
}
