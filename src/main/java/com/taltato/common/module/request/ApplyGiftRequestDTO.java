/*
 * Bundles the recipient's name, phone, area and address with the gift's type, colour and size. All
 * of them are strings with no checks, on top of the inherited eventCode.
 */
package com.taltato.common.module.request;

/**
 * Applies for a gift, with the address to send it to. type is the user type, "2" for a
 * blogger.
 */
public class ApplyGiftRequestDTO extends BaseRequestDTO {

    private String name;
    private String phone;
    /**
     * An area id; the street part is kept separately in address.
     */
    private String areaId;
    private String address;
    /**
     * Kept as a String, so the code is set as text such as "2", unlike the int type fields of
     * other requests.
     */
    private String type;
    private String giftType;
    private String giftColor;
    private String giftSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getGiftColor() {
        return giftColor;
    }

    public void setGiftColor(String giftColor) {
        this.giftColor = giftColor;
    }

    public String getGiftSize() {
        return giftSize;
    }

    public void setGiftSize(String giftSize) {
        this.giftSize = giftSize;
    }
}
