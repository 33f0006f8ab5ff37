/*
 * Carries the banner list. Each BannerBean holds an id, a title, a picture, a url, an int type and
 * an optional StartActivityModel. The class comment sets the order used on a tap: model first,
 * then type, and the url for types other than 1 and 2.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.StartActivityModel;

import java.util.List;

/**
 * The banners at the top of the choiceness page.
 */
public class BannerListResponseDTO {

    /**
     * Null until set; the list given to the setter is kept as is.
     */
    private List<BannerBean> list;

    public List<BannerBean> getList() {
        return list;
    }

    public void setList(List<BannerBean> list) {
        this.list = list;
    }

    /**
     * A banner. model says where a tap leads; when it leads nowhere, type 1 opens recommended users,
     * type 2 a match and other types the url.
     */
    public static class BannerBean {

        private String id;
        private String title;
        private String url;
        /**
         * Consulted only when model leads nowhere. Values 1 and 2 have fixed targets, and every
         * other value falls back to url.
         */
        private int type;
        private PictureInfo picture;
        private StartActivityModel model;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public StartActivityModel getModel() {
            return model;
        }

        public void setModel(StartActivityModel model) {
            this.model = model;
        }
    }
}
