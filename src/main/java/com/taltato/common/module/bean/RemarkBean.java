package com.taltato.common.module.bean;

/**
 * Holds a remark together with the shop id and shop coupon id it goes with. Serializable, so a
 * close-order request that holds it can be parcelled.
 */
public class RemarkBean implements java.io.Serializable {
    private String buyShopId;
    private String remark;
    private String shopCouponId;

    public String getShopCouponId() {
        return shopCouponId;
    }

    public void setShopCouponId(String shopCouponId) {
        this.shopCouponId = shopCouponId;
    }

    public String getBuyShopId() {
        return buyShopId;
    }

    public void setBuyShopId(String buyShopId) {
        this.buyShopId = buyShopId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
