/*
 * Holds one product's full record: names, material, current and original prices, a picture list
 * plus a separate bottom picture, a raw detail string, a picture address and three share texts.
 * Nothing is parsed or checked here, and detail stays a plain string until a caller decodes it.
 */
package com.taltato.common.module.response;

import java.util.List;

/**
 * The details of a product. detail is the JSON of its introduction blocks.
 */
public class ProDetailResponseDTO {

    private String id;
    private String name;
    private String brandName;
    private String categoryName;
    private String material;
    /**
     * Kept as a string next to material, so no percentage arithmetic happens here.
     */
    private String materialRate;
    private double price;
    /**
     * The two prices are independent doubles and nothing ensures originalPrice is above price. A
     * caller showing a discount, for example 199.0 down to 149.0, a cut of 50.0, must compare them
     * first.
     */
    private double originalPrice;
    /**
     * Null when unset; the bottom picture is held apart from this list and is not part of it.
     */
    private List<PictureInfo> picList;
    private PictureInfo bottomPic;
    private String detail;
    /**
     * A bare address string, separate from the PictureInfo objects, so it carries no size or
     * colour data.
     */
    private String picUrl;
    private String shareTitle;
    private String shareContent;
    /**
     * The three share fields are independent strings, and any of them may be null if it was not
     * sent.
     */
    private String shareUrl;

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

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getMaterialRate() {
        return materialRate;
    }

    public void setMaterialRate(String materialRate) {
        this.materialRate = materialRate;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<PictureInfo> picList) {
        this.picList = picList;
    }

    public PictureInfo getBottomPic() {
        return bottomPic;
    }

    public void setBottomPic(PictureInfo bottomPic) {
        this.bottomPic = bottomPic;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
