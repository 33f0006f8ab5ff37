/*
 * Names, by userId, whose head picture is uploaded; the picture itself is not a field of this
 * class.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 上传头像
 */
public class UploadHeadRequestDTO extends RequestBaseDTO {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
