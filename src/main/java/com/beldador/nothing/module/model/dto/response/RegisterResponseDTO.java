/*
 * Carries the id, access token, type and finishType a registration returns: the same four fields
 * LoginResponseDTO starts with, and none of its profile fields.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * 注册结果
 */
public class RegisterResponseDTO extends ResponseBaseDTO {
    private String id;
    private String accessToken;
    /**
     * type and finishType are ints and read 0 when the response leaves them out.
     */
    private int type;
    private int finishType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }
}
