/*
 * Holds the circularId to send with the BaseRequestDTO fields; it is null until set.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.request.BaseRequestDTO;

public class AnnouncementDetailRequestDTO extends BaseRequestDTO {

    private String circularId;

    public String getCircularId() {
        return circularId;
    }

    public void setCircularId(String circularId) {
        this.circularId = circularId;
    }

}
