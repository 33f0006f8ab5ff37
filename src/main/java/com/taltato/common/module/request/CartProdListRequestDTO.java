/*
 * Carries only the id of the user whose cart is listed, on top of the inherited eventCode.
 */
package com.taltato.common.module.request;

/**
 * Asks for the products in the user's cart.
 */
public class CartProdListRequestDTO extends BaseRequestDTO {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
