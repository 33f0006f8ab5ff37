/*
 * Holds one page of recommended products, each with its id, name, picture, price as text and
 * buying details, plus the page size and a next-page flag. The nested RecommendProBean is the
 * element type. Fields and accessors only; nothing is computed.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * One page of recommended products.
 */
public class RecommendProResponseDTO {

    /**
     * Inside this class the name RecommendProBean means the nested class below, because a member
     * class shadows the top-level class of the same name in this package. So this list never holds
     * the top-level RecommendProBean that wraps a ProductBox.
     */
    private List<RecommendProBean> list;
    private int pageSize;
    /**
     * Defaults to false when unset, which reads as no further page.
     */
    private boolean hasNextPage;

    public List<RecommendProBean> getList() {
        return list;
    }

    public void setList(List<RecommendProBean> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * A recommended product. Products with a taobaoCode are bought on taobao at buyurl.
     */
    public static class RecommendProBean {

        private String id;
        private String name;
        private PictureInfo picture;
        /**
         * Currency is kept apart from price as its own string, so a display joins the two itself.
         */
        private String currency;
        /**
         * Kept as text, so no arithmetic or rounding happens here. Any parsing or formatting is up
         * to whoever reads it, and an unset price is null, not zero.
         */
        private String price;
        private String taobaoCode;
        private String buyurl;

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

        public PictureInfo getPicture() {
            return picture;
        }

        public void setPicture(PictureInfo picture) {
            this.picture = picture;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTaobaoCode() {
            return taobaoCode;
        }

        public void setTaobaoCode(String taobaoCode) {
            this.taobaoCode = taobaoCode;
        }

        public String getBuyurl() {
            return buyurl;
        }

        public void setBuyurl(String buyurl) {
            this.buyurl = buyurl;
        }
    }
}
