/*
 * Combines a String message type, an int notice flag and a String cursor; each is set on its own.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Messages of a type; isNotice picks the notices; startId is the id of the last one loaded.
 */
public class GetMessageRequestDTO extends RequestBaseDTO {
    private String type;
    /**
     * isNotice is an int flag rather than a boolean, so it reads 0 until setIsNotice is called.
     */
    private int isNotice;
    private String startId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(int isNotice) {
        this.isNotice = isNotice;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }
}
