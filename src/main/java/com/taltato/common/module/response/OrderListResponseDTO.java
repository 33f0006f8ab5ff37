/*
 * Describes one page of orders as a two-level tree. Each OrderList carries its number, a long
 * creation time, an int status, freight, a terminal amount and a list of Orders lines. Each line
 * names a product, its colour and size, a count, a price and a PictureInfo. No totals are computed
 * and every amount is stored as received. There is no pageSize field, only the next-page flag.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * One page of orders.
 */
public class OrderListResponseDTO {

    private List<OrderList> list;
    /**
     * With no page size, the only signal to stop loading is this flag being false, which is also
     * its value when unset.
     */
    private boolean hasNextPage;

    public List<OrderList> getList() {
        return list;
    }

    public void setList(List<OrderList> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * An order of one shop with its products.
     */
    public static class OrderList {

        private String orderNo;
        /**
         * A long, unlike the string times in the other responses here, so it must be formatted
         * before display.
         */
        private long createTime;
        private int orderStatus;
        private double freight;
        /**
         * Nothing checks this against the lines: two lines at 50.0 with freight 10.0 do not make
         * it 110.0 unless the source set it that way.
         */
        private double terminalMoney;
        private List<Orders> subOrderList;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public double getFreight() {
            return freight;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public double getTerminalMoney() {
            return terminalMoney;
        }

        public void setTerminalMoney(double terminalMoney) {
            this.terminalMoney = terminalMoney;
        }

        public List<Orders> getSubOrderList() {
            return subOrderList;
        }

        public void setSubOrderList(List<Orders> subOrderList) {
            this.subOrderList = subOrderList;
        }

        /**
         * One product of an order.
         */
        public static class Orders {

            private String prodId;
            private String prodName;
            private String colorName;
            private String sizeName;
            /**
             * No line total is stored; a caller that needs one multiplies number by price itself,
             * so 2 and 39.9 give 79.8.
             */
            private int number;
            private double price;
            /**
             * May be null, so the line's image must be checked before its url is read.
             */
            private PictureInfo picture;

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

            public String getColorName() {
                return colorName;
            }

            public void setColorName(String colorName) {
                this.colorName = colorName;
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
        }
    }
}
