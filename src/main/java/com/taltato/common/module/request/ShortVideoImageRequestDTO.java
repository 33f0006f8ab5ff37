/*
 * Extends CommonListRequestDTO with one magazineId string, null until set through its setter.
 */
package com.taltato.common.module.request;

public class ShortVideoImageRequestDTO extends CommonListRequestDTO {

    private String magazineId;

    public String getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }


}
