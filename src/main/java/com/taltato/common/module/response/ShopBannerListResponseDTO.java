/*
 * Holds the banners of the shop page. Each has a title, a type, a picture and clientData, a JSON
 * string describing where the banner leads. Fields and accessors only.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * The banners of the shop page.
 */
public class ShopBannerListResponseDTO {

    private List<ShopBannerBean> list;

    public List<ShopBannerBean> getList() {
        return list;
    }

    public void setList(List<ShopBannerBean> list) {
        this.list = list;
    }

    /**
     * A banner: type 40 and 41 are the two kinds of cards; clientData is the JSON of where it
     * leads.
     */
    public static class ShopBannerBean {

        private String title;
        /**
         * Left at 0 when unset, which is neither 40 nor 41, so such a banner matches none of the
         * two card kinds.
         */
        private int type;
        private PictureInfo picture;
        /**
         * Stored raw; parsing the JSON, and coping with null or malformed text, falls to the
         * reader.
         */
        private String clientData;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public PictureInfo getPicture() {
            return picture;
        }

        public void setPicture(PictureInfo picture) {
            this.picture = picture;
        }

        public String getClientData() {
            return clientData;
        }

        public void setClientData(String clientData) {
            this.clientData = clientData;
        }
    }
}
