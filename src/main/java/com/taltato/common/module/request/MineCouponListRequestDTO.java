/*
 * Request object adding one int userStatus, 0 until set, to BaseRequestDTO.
 */
package com.taltato.common.module.request;

public class MineCouponListRequestDTO extends BaseRequestDTO {

    private int userStatus;

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
