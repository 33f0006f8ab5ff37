/*
 * Answers one cooperation order by its id. isAccept, actualPrice and reason are all Strings, and
 * nothing here ties one to another.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Accepts or refuses a cooperation order, with a price or a reason.
 */
public class HandleOrderRequestDTO extends RequestBaseDTO {
    private String id;
    /**
     * isAccept is a String, not a boolean, so the flag travels as text and stays null until
     * setIsAccept is called.
     */
    private String isAccept;
    /**
     * actualPrice is also text, so a caller formats the number before calling setActualPrice.
     * Nothing here requires actualPrice or reason to be set.
     */
    private String actualPrice;
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(String isAccept) {
        this.isAccept = isAccept;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
