/*
 * Adds a typed payload to the message and status inherited from BaseResponse, so one generic
 * envelope fits any body type.
 */
package com.taltato.common.module.response;

public class BaseResponseDTO<T> extends BaseResponse{
    private T DATA;

    public T getDATA() {
        return DATA;
    }

    public void setDATA(T DATA) {
        this.DATA = DATA;
    }
}
