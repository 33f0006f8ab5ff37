/*
 * Holds an id and a clientKey string with getters and setters over ResponseBaseDTO; both stay null
 * until set.
 */
package com.beldador.nothing.module.model.dto.response;

public class GetAppSeeKeyResponse extends ResponseBaseDTO {



    private String id;

    private String clientKey;

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
