/*
 * Holds a single byUserId value. Unlike most request classes here, it extends the shared
 * BaseRequestDTO from com.taltato.common rather than RequestBaseDTO.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.request.BaseRequestDTO;

public class ObtainSessionRequestDTO extends BaseRequestDTO {

    private String byUserId;

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }
}
