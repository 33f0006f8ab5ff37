/*
 * Carries the newest release's version code, description and download address, on top of the base
 * response fields.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * The latest app version: its code, description and download address.
 */
public class APPInforResponseDTO extends ResponseBaseDTO {
    /**
     * The version code is a string, so comparing it with the installed version as a number needs a
     * parse first; this class does none.
     */
    private String versionCode;
    private String description;
    private String downloadUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
