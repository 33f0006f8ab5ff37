/*
 * Sends the list of product ids whose coupons are wanted.
 */
package com.taltato.common.module.request;

import java.util.List;

/**
 * Asks for the coupons of some products.
 */
public class VideoCouponListRequestDTO extends BaseRequestDTO {

    /**
     * The setter stores the list reference as given, without copying it.
     */
    private List<String> prodIdList;

    public List<String> getProdIdList() {
        return prodIdList;
    }

    public void setProdIdList(List<String> prodIdList) {
        this.prodIdList = prodIdList;
    }
}
