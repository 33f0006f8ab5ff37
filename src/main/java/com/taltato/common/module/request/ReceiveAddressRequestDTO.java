/*
 * Holds a single user type as a String, the same kind of code as the type field in
 * ApplyGiftRequestDTO.
 */
package com.taltato.common.module.request;

/**
 * Asks for the gift address saved for a user type.
 */
public class ReceiveAddressRequestDTO extends BaseRequestDTO {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
