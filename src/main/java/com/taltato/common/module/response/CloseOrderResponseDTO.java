/*
 * Bundles the money figures and lists for one order: a total, per-shop BrandInfoBean entries, a
 * ReceiverAddressBean, cart-level coupons, two profit amounts, a selected coupon id and a coupon
 * text. Each accessor stores and returns the reference or value it is given, without copying or
 * validating it. Callers that share a list passed in therefore see each other's changes.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.BrandInfoBean;
import com.taltato.common.module.bean.CouponBean;
import com.taltato.common.module.bean.ReceiverAddressBean;

import java.util.ArrayList;
import java.util.List;

public class CloseOrderResponseDTO {

    /**
     * Amounts are primitive doubles, so an unset amount reads 0.0 rather than null, and a missing
     * value cannot be told apart from a real zero.
     */
    private double totalMoney;
    private List<BrandInfoBean> shopInfos;
    private ReceiverAddressBean buyAddress;
    /**
     * Typed as ArrayList rather than List, so the setter accepts only that concrete class and the
     * getter exposes it directly, with no defensive copy.
     */
    private ArrayList<CouponBean> cartCouponList;
    private double cartProfit;
    private double totalProfit;
    /**
     * Held as a separate String; nothing here checks that it matches any entry in cartCouponList.
     */
    private String cartCouponId;
    private String couponIndicate;

    public String getCouponIndicate() {
        return couponIndicate;
    }

    public void setCouponIndicate(String couponIndicate) {
        this.couponIndicate = couponIndicate;
    }

    public String getCartCouponId() {
        return cartCouponId;
    }

    public void setCartCouponId(String cartCouponId) {
        this.cartCouponId = cartCouponId;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public double getCartProfit() {
        return cartProfit;
    }

    public void setCartProfit(double cartProfit) {
        this.cartProfit = cartProfit;
    }

    public ArrayList<CouponBean> getCartCouponList() {
        return cartCouponList;
    }

    public void setCartCouponList(ArrayList<CouponBean> cartCouponList) {
        this.cartCouponList = cartCouponList;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public List<BrandInfoBean> getShopInfos() {
        return shopInfos;
    }

    public void setShopInfos(List<BrandInfoBean> shopInfos) {
        this.shopInfos = shopInfos;
    }

    public ReceiverAddressBean getBuyAddress() {
        return buyAddress;
    }

    public void setBuyAddress(ReceiverAddressBean buyAddress) {
        this.buyAddress = buyAddress;
    }
}
