/*
 * Request body for putting a product into the cart. It inherits eventCode from BaseRequestDTO and
 * adds the user, product, colour, size, count and source fields, all set through plain setters
 * with no checks.
 */
package com.taltato.common.module.request;

/**
 * Adds a product in one colour and size to the cart. outId and pid name the video or page the
 * product was found through.
 */
public class AddCartRequestDTO extends BaseRequestDTO {

    private String userId;
    private String prodId;
    private String colorId;
    private String sizeId;
    /**
     * Defaults to 0 when not set; nothing here keeps it positive.
     */
    private int number;
    /**
     * A plain int code with no named constants here; it defaults to 0.
     */
    private int type;
    private String outId;
    private String pid;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
