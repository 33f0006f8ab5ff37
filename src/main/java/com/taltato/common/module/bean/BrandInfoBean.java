/*
 * Groups one shop's part of an order into a list of product lines and a summary, and the summary
 * in turn holds the sending shop and its coupon list. All the nested classes are plain static
 * holders with getters and setters, so no total is computed here. Freight, total, discount and the
 * amount to pay are stored as they are set, and nothing keeps them consistent with the product
 * lines. Money is held as double, so sums made from these fields can carry binary rounding error;
 * for example, 0.1 + 0.2 gives 0.30000000000000004.
 */
package com.taltato.common.module.bean;

import com.taltato.common.module.response.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of an order to settle that one shop sends: its products and its summary.
 */
public class BrandInfoBean {

    /**
     * Null until set; the getter returns this list itself, not a copy.
     */
    private List<BrandProductInfo> itemList;
    private BrandSummaryBean shopOrder;

    public List<BrandProductInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<BrandProductInfo> itemList) {
        this.itemList = itemList;
    }

    public BrandSummaryBean getShopOrder() {
        return shopOrder;
    }

    public void setShopOrder(BrandSummaryBean shopOrder) {
        this.shopOrder = shopOrder;
    }

    /**
     * One product to buy, in its size and colour.
     */
    public static class BrandProductInfo {

        private String prodName;
        private String sizeName;
        private String colorName;
        /**
         * number is the count as an int, and price is stored as set; nothing here multiplies the
         * two.
         */
        private int number;
        private double price;
        private PictureInfo picture;

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getSizeName() {
            return sizeName;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }

        public String getColorName() {
            return colorName;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public PictureInfo getPicture() {
            return picture;
        }

        public void setPicture(PictureInfo picture) {
            this.picture = picture;
        }
    }

    /**
     * The sums of one shop: freight, total, discount and the amount to pay, the buyer's remark and
     * the shop coupons to choose from.
     */
    public static class BrandSummaryBean {

        /**
         * buyShop is null until set, and the shop's id and name are read through it.
         */
        private BuyShop buyShop;
        private String cartPageName;
        private double freight;
        private double totalMoney;
        private double discountMoney;
        /**
         * terminalMoney is set independently of totalMoney, discountMoney and freight, so it is
         * not recomputed when any of those change.
         */
        private double terminalMoney;
        /**
         * remark holds the buyer's text as set and stays null if it was never given.
         */
        private String remark;
        /**
         * Declared as ArrayList rather than List, so a caller of the setter must pass an
         * ArrayList.
         */
        private ArrayList<CouponBean> shopCouponList;
        /**
         * couponIndicate is a separate text kept next to the coupon list; nothing here derives it
         * from the list.
         */
        private String couponIndicate;

        public BuyShop getBuyShop() {
            return buyShop;
        }

        public void setBuyShop(BuyShop buyShop) {
            this.buyShop = buyShop;
        }

        public String getCartPageName() {
            return cartPageName;
        }

        public void setCartPageName(String cartPageName) {
            this.cartPageName = cartPageName;
        }

        public double getFreight() {
            return freight;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public double getDiscountMoney() {
            return discountMoney;
        }

        public void setDiscountMoney(double discountMoney) {
            this.discountMoney = discountMoney;
        }

        public double getTerminalMoney() {
            return terminalMoney;
        }

        public void setTerminalMoney(double terminalMoney) {
            this.terminalMoney = terminalMoney;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public ArrayList<CouponBean> getShopCouponList() {
            return shopCouponList;
        }

        public void setShopCouponList(ArrayList<CouponBean> shopCouponList) {
            this.shopCouponList = shopCouponList;
        }

        public String getCouponIndicate() {
            return couponIndicate;
        }

        public void setCouponIndicate(String couponIndicate) {
            this.couponIndicate = couponIndicate;
        }

        /**
         * The shop that sends the products.
         */
        public static class BuyShop {

            /**
             * Both the shop id and the shop name are strings and stay null until set.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
