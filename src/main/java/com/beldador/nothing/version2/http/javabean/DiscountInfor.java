/*
 * Carries one discount entry: title and subtitle text, a picture, a link to the full content, the
 * prices with their currency, and a creation time. The class only stores values; any formatting of
 * prices or times is left to the code that reads it.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.response.PictureInfo;
import java.io.Serializable;

/**
 * 优惠信息
 */
public class DiscountInfor implements Serializable {
    private String title;
    private String subTitle;
    /**
     * An int, so it reads as 0 when never set; this class gives its values no meaning.
     */
    private int subTitleHighlight;
    private String contentUrl;
    private PictureInfo picture;
    private int currency;
    /**
     * The three prices are boxed Double, so each may be null when absent. Unboxing one into a
     * double, as in double p = getPrice(), then throws NullPointerException, so callers check for
     * null first.
     */
    private Double price;
    private Double originalPrice;
    private Double convertPrice;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSubTitleHighlight() {
        return subTitleHighlight;
    }

    public void setSubTitleHighlight(int subTitleHighlight) {
        this.subTitleHighlight = subTitleHighlight;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Double getConvertPrice() {
        return convertPrice;
    }

    public void setConvertPrice(Double convertPrice) {
        this.convertPrice = convertPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
