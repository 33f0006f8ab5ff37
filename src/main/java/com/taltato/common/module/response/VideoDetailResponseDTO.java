/*
 * Holds one video or article: its id, title, main and bottom pictures, a link, the blogger,
 * collect and share counts, and the products shown with it. Each ProductBean carries an id, title,
 * price as text, picture and an introduction as a JSON string. Fields and accessors only.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.BloggerBean;

import java.util.List;

/**
 * A video or article: its blogger, pictures, counts and products.
 */
public class VideoDetailResponseDTO {

    private String id;
    private String title;
    /**
     * The main picture and bottomPic are separate PictureInfo values; either may be null when
     * unset.
     */
    private PictureInfo picture;
    private PictureInfo bottomPic;
    /**
     * A URL kept as given; nothing here validates or opens it.
     */
    private String linkUrl;
    private BloggerBean blogger;
    /**
     * Collect and share counts stay 0 when a response omits them.
     */
    private int collectCount;
    private int shareCount;
    /**
     * Elements are the nested ProductBean below; the list may be null or empty when the video has
     * no products.
     */
    private List<ProductBean> proList;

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

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public PictureInfo getBottomPic() {
        return bottomPic;
    }

    public void setBottomPic(PictureInfo bottomPic) {
        this.bottomPic = bottomPic;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public BloggerBean getBlogger() {
        return blogger;
    }

    public void setBlogger(BloggerBean blogger) {
        this.blogger = blogger;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public List<ProductBean> getProList() {
        return proList;
    }

    public void setProList(List<ProductBean> proList) {
        this.proList = proList;
    }

    /**
     * A product shown with the video. content is the JSON of its introduction blocks.
     */
    public static class ProductBean {

        /**
         * The product id, named prodId rather than id; the getter and setter follow that name.
         */
        private String prodId;
        private String title;
        /**
         * A string, so no arithmetic happens here, and an unset price is null, not zero.
         */
        private String price;
        private PictureInfo picture;
        /**
         * Stored raw; parsing the JSON into blocks, and handling null or bad text, is up to the
         * reader.
         */
        private String content;

        public String getProdId() {
            return prodId;
        }

        public void setProdId(String prodId) {
            this.prodId = prodId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public PictureInfo getPicture() {
            return picture;
        }

        public void setPicture(PictureInfo picture) {
            this.picture = picture;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
