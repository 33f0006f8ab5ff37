/*
 * Holds the list of entrances on the choiceness page. Each ChoicenessCustomBean has a title, a
 * subtitle, a PictureInfo cover and a JSON target string.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * The entrances (hot topics) of the choiceness page.
 */
public class ChoicenessCustomResponseDTO {

    /**
     * Null until set; the setter stores the given list without copying it.
     */
    private List<ChoicenessCustomBean> list;

    public List<ChoicenessCustomBean> getList() {
        return list;
    }

    public void setList(List<ChoicenessCustomBean> list) {
        this.list = list;
    }

    /**
     * An entrance: title, subtitle, cover and the JSON of where it leads.
     */
    public static class ChoicenessCustomBean {

        private String title;
        private String subtitle;
        /**
         * The cover is a PictureInfo object, whereas CategoryBean keeps its picture as a plain url
         * string.
         */
        private PictureInfo picture;
        /**
         * Raw JSON held as text and meant for the Android client. Nothing here parses it, so a
         * malformed string fails only where it is decoded.
         */
        private String clientDataForAndroid;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public PictureInfo getPicture() {
            return picture;
        }

        public void setPicture(PictureInfo picture) {
            this.picture = picture;
        }

        public String getClientDataForAndroid() {
            return clientDataForAndroid;
        }

        public void setClientDataForAndroid(String clientDataForAndroid) {
            this.clientDataForAndroid = clientDataForAndroid;
        }
    }
}
