/*
 * Holds the cart as a list of CartProdList groups, one per shop, each with its ProdList lines.
 * Server data supplies the names, ids, prices and status codes. The choosed flags at both levels,
 * and the group's valid flag, are screen state that the client writes through the setters. By the
 * class comments, a line is buyable when buyAble is 1, ntStatus is 2 and taobaoStatus is 1 at
 * once, and a group is valid when one of its lines passes that test.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * The products in the cart, grouped by shop.
 */
public class CartProdListResponseDTO {

    private List<CartProdList> list;

    public List<CartProdList> getList() {
        return list;
    }

    public void setList(List<CartProdList> list) {
        this.list = list;
    }

    /**
     * The products of one shop. choosed and valid are set on the screen: checked, and has a product
     * that can be bought.
     */
    public static class CartProdList {

        private String cartPageName;
        private List<ProdList> itemList;
        /**
         * The group's checked state. Nothing here links it to the choosed flags of its lines, so
         * keeping the two in step is left to the code that sets them.
         */
        private boolean choosed;
        /**
         * True when at least one line in itemList is buyable. For example, a group with two lines
         * whose buyAble values are 1 and 0, and whose other codes are right, is valid.
         */
        private boolean valid;

        public String getCartPageName() {
            return cartPageName;
        }

        public void setCartPageName(String cartPageName) {
            this.cartPageName = cartPageName;
        }

        public List<ProdList> getItemList() {
            return itemList;
        }

        public void setItemList(List<ProdList> itemList) {
            this.itemList = itemList;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        /**
         * One product in the cart. buyAble 1, ntStatus 2 and taobaoStatus 1 together mean it can be
         * bought.
         */
        public static class ProdList {

            private String id;
            private String prodId;
            private String prodName;
            private String colorId;
            private String colorName;
            private String sizeId;
            private String sizeName;
            /**
             * number and price are kept apart, so any total, such as 2 times 19.9, is left to the
             * caller. Because price is a double, sums of it can carry binary rounding error.
             */
            private int number;
            private double price;
            private PictureInfo picture;
            /**
             * All three codes must hold their buyable values at the same time. For example, a line
             * with buyAble 1, ntStatus 2 and taobaoStatus 0 cannot be bought.
             */
            private int buyAble;
            private int ntStatus;
            private int taobaoStatus;
            /**
             * The line's checked state, set by the screen; no code in this class connects it to
             * the three status codes.
             */
            private boolean choosed;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProdId() {
                return prodId;
            }

            public void setProdId(String prodId) {
                this.prodId = prodId;
            }

            public String getProdName() {
                return prodName;
            }

            public void setProdName(String prodName) {
                this.prodName = prodName;
            }

            public String getColorId() {
                return colorId;
            }

            public void setColorId(String colorId) {
                this.colorId = colorId;
            }

            public String getColorName() {
                return colorName;
            }

            public void setColorName(String colorName) {
                this.colorName = colorName;
            }

            public String getSizeId() {
                return sizeId;
            }

            public void setSizeId(String sizeId) {
                this.sizeId = sizeId;
            }

            public String getSizeName() {
                return sizeName;
            }

            public void setSizeName(String sizeName) {
                this.sizeName = sizeName;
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

            public int getBuyAble() {
                return buyAble;
            }

            public void setBuyAble(int buyAble) {
                this.buyAble = buyAble;
            }

            public int getNtStatus() {
                return ntStatus;
            }

            public void setNtStatus(int ntStatus) {
                this.ntStatus = ntStatus;
            }

            public int getTaobaoStatus() {
                return taobaoStatus;
            }

            public void setTaobaoStatus(int taobaoStatus) {
                this.taobaoStatus = taobaoStatus;
            }

            public boolean isChoosed() {
                return choosed;
            }

            public void setChoosed(boolean choosed) {
                this.choosed = choosed;
            }
        }
    }
}
