/*
 * Describes the app asking for an authorised login, by its name and icon, and carries the sign
 * string handed back to it, all set field by field.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.response.PictureInfo;

/**
 * The app asking for an authorised login: its name, icon and the signature to hand back.
 */
public class AuthLoginResponseDTO extends ResponseBaseDTO {
    private String appName;
    private PictureInfo icon;
    /**
     * Passed through unchanged; this class neither builds nor checks the signature.
     */
    private String sign;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public PictureInfo getIcon() {
        return icon;
    }

    public void setIcon(PictureInfo icon) {
        this.icon = icon;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
