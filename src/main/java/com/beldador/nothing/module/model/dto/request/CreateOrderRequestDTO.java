/*
 * Order request whose fields are all public strings, quantity and region ids included, set
 * directly with no accessors or checks.
 */
package com.beldador.nothing.module.model.dto.request;

public class CreateOrderRequestDTO extends RequestBaseDTO {

    public String prodId;

    public String sizeId;

    public String colorId;

    public String number;

    public String takePhone;

    public String takeName;

    public String provinceId;

    public String cityId;

    public String districtId;

    public String takeAddress;

    public String userRemark;

}
