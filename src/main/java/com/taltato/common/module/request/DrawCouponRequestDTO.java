/*
 * Request object adding a single couponPubId string to BaseRequestDTO, set and read through its
 * accessors.
 */
package com.taltato.common.module.request;

public class DrawCouponRequestDTO extends BaseRequestDTO {

    private String couponPubId;

    public String getCouponPubId() {
        return couponPubId;
    }

    public void setCouponPubId(String couponPubId) {
        this.couponPubId = couponPubId;
    }
}
