/*
 * Carries the list of shop categories. Each CategoryBean is plain strings: a name, a cover picture
 * url and clientData.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * The shop categories.
 */
public class CategoryResponseDTO {

    private List<CategoryBean> list;

    public List<CategoryBean> getList() {
        return list;
    }

    public void setList(List<CategoryBean> list) {
        this.list = list;
    }

    /**
     * A category: its name, its cover url and the JSON of where it leads.
     */
    public static class CategoryBean {

        private String name;
        /**
         * A url string here, unlike the PictureInfo objects that the other responses use for
         * pictures.
         */
        private String picture;
        /**
         * Raw JSON text describing the target. This class does not parse it, so a caller must
         * decode it before use.
         */
        private String clientData;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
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
