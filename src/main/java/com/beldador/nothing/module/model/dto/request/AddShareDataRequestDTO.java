/*
 * Request body for one share record. sharePlatform and shareType are integer codes whose meanings
 * are not given here, and both are 0 until set.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Records a share: what was shared (businessId, shareType) and on which platform.
 */
public class AddShareDataRequestDTO extends RequestBaseDTO {
    /**
     * Names the shared item; what kind of item it is follows from shareType.
     */
    private String businessId;
    private int sharePlatform;
    private int shareType;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
