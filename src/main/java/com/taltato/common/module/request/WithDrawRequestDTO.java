/*
 * Request object pairing a userId with a remainAmount.
 */
package com.taltato.common.module.request;

public class WithDrawRequestDTO extends BaseRequestDTO {

    /**
     * Held as a String, so no numeric parsing or rounding happens in this class.
     */
    private String remainAmount;
    private String userId;

    public String getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
