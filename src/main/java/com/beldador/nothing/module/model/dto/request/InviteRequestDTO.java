/*
 * Holds three Strings: the platform type, the friend's account number on that platform, and a
 * name. All are null until set.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Invites a friend of another platform (type) by account number.
 */
public class InviteRequestDTO extends RequestBaseDTO {
    /**
     * type is a String here, so platform values are text rather than numbers.
     */
    private String type;
    private String accNo;
    /**
     * name travels next to accNo, and neither field is checked here.
     */
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
