/*
 * Holds only the id of the brand whose detail is asked for. The id stays null until setId is
 * called.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 品牌详情
 */
public class GetBrandRequestDTO extends RequestBaseDTO {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
