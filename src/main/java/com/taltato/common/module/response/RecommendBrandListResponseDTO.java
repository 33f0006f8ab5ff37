/*
 * Holds one page of recommended brands, each with an id, name, cover picture and a list of
 * products, plus the page size and a next-page flag. Only fields and accessors; the nested
 * BrandBean is built on its own and put into the list.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.ProBean;

import java.util.List;

/**
 * One page of recommended brands.
 */
public class RecommendBrandListResponseDTO {

    /**
     * Holds the nested BrandBean declared below, not com.taltato.common.module.bean.BrandBean,
     * which SocialInfoResponseDTO uses; the two types are unrelated and cannot be swapped.
     */
    private List<BrandBean> list;
    private int pageSize;
    /**
     * Defaults to false, so an unset flag ends paging.
     */
    private boolean hasNextPage;

    public List<BrandBean> getList() {
        return list;
    }

    public void setList(List<BrandBean> list) {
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
     * A recommended brand with its cover and some of its products.
     */
    public static class BrandBean {

        private String id;
        private String name;
        private PictureInfo picture;
        /**
         * Each entry is a ProBean from the bean package; the list may be null when never set, so
         * readers should check before iterating.
         */
        private List<ProBean> products;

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

        public List<ProBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProBean> products) {
            this.products = products;
        }
    }
}
