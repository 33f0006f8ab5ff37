/*
 * Holds a return request for one order: orderId, returnCause, returnDesc and a picList of
 * PictureInfo, all as public fields with no accessors.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.response.PictureInfo;

import java.util.List;

public class SaveReturnByOrderRequestDTO extends RequestBaseDTO {
    public String orderId;

    public String returnCause;

    public String returnDesc;

    public List<PictureInfo> picList;
}
