/*
 * Holds the coupons for a video's products and a total face value. Only the two fields and their
 * accessors.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.CouponBean;

import java.util.List;

/**
 * The coupons of the products of a video, and the sum of their face values.
 */
public class VideoCouponListResponseDTO {

    private List<CouponBean> list;
    /**
     * An int, so the total is in whole units. Nothing here computes it from the list or checks
     * that it matches.
     */
    private int totalFaceValue;

    public List<CouponBean> getList() {
        return list;
    }

    public void setList(List<CouponBean> list) {
        this.list = list;
    }

    public int getTotalFaceValue() {
        return totalFaceValue;
    }

    public void setTotalFaceValue(int totalFaceValue) {
        this.totalFaceValue = totalFaceValue;
    }
}
