/*
 * Login request whose type starts as a fixed package-style identifier, which setType may override.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.request.BaseRequestDTO;

public class AuthLoginRequestDTO extends BaseRequestDTO {

    private String type = "com.beldador.zhitongche";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
