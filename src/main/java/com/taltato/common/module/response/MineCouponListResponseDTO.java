/*
 * Wraps a list of CouponBean items with no paging data; the list is stored and returned as the
 * same reference.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.CouponBean;

import java.util.List;

/**
 * The user's coupons.
 */
public class MineCouponListResponseDTO {

    private List<CouponBean> list;

    public List<CouponBean> getList() {
        return list;
    }

    public void setList(List<CouponBean> list) {
        this.list = list;
    }
}
