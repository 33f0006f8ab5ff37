/*
 * Request object filled by setters with coupon and address ids, payment and source fields, remarks
 * and a product list on top of BaseRequestDTO. Unlike CloseOrderRequestDTO it is not Parcelable,
 * yet its product entries use that class's nested CartProduct, so one product list can be passed
 * from one request to the other.
 */
package com.taltato.common.module.request;

import com.taltato.common.module.bean.RemarkBean;

import java.util.List;

public class CreateOrderRequestDTO extends BaseRequestDTO {
    private String cartCouponId;//订单中使用的优惠券ID
    private String buyAddressId;//地址id
    /**
     * Starts at 1 unless setFrontType changes it.
     */
    private int frontType = 1;
    private String outId;
    /**
     * payType, source and type are plain ints, so each is 0 until its setter runs; nothing here
     * checks their values.
     */
    private int payType;
    private String pid;
    private List<RemarkBean> userRemark;//用户购买商品时的留言
    private List<CloseOrderRequestDTO.CartProduct> productList;
    private int source;
    private int type;

    public String getCartCouponId() {
        return cartCouponId;
    }

    public void setCartCouponId(String cartCouponId) {
        this.cartCouponId = cartCouponId;
    }

    public String getBuyAddressId() {
        return buyAddressId;
    }

    public void setBuyAddressId(String buyAddressId) {
        this.buyAddressId = buyAddressId;
    }

    public int getFrontType() {
        return frontType;
    }

    public void setFrontType(int frontType) {
        this.frontType = frontType;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<CloseOrderRequestDTO.CartProduct> getProductList() {
        return productList;
    }

    /**
     * Keeps the caller's list itself, so later edits to it are seen through getProductList.
     */
    public void setProductList(List<CloseOrderRequestDTO.CartProduct> productList) {
        this.productList = productList;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<RemarkBean> getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(List<RemarkBean> userRemark) {
        this.userRemark = userRemark;
    }
}
