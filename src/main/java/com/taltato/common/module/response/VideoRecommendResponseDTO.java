/*
 * Holds the videos and articles recommended under another one, each with its id, title, type and
 * picture. Fields and accessors only.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * Videos and articles recommended under one.
 */
public class VideoRecommendResponseDTO {

    private List<VideoRecommendResponse> list;

    public List<VideoRecommendResponse> getList() {
        return list;
    }

    public void setList(List<VideoRecommendResponse> list) {
        this.list = list;
    }

    /**
     * A recommended video (type 1) or article.
     */
    public static class VideoRecommendResponse {

        private String id;
        private String title;
        /**
         * Left at 0 when unset, which is not 1, so an omitted type reads as an article.
         */
        private int type;
        /**
         * The cover picture; may be null when unset.
         */
        private PictureInfo picture;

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
    }
}
