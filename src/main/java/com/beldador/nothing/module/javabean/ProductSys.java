/*
 * Plain bean for a catalogue product: fields are set through setters and read through getters,
 * with no checks or derived values. It implements Serializable, so every non-transient field type,
 * Category and PictureInfo included, must be serializable too, or writing the object fails.
 */
package com.beldador.nothing.module.javabean;

import com.taltato.common.module.bean.Category;
import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;

/**
 * A product of the system catalogue attached to a match. currency: 1 yuan, 2 dollar, 3 euro; an
 * empty buyurl means the product can only be matched by similar products.
 */
public class ProductSys implements Serializable {
    private String id;
    private String brandName;
    /**
     * Nothing here keeps categoryId in step with category; setting one leaves the other as it was.
     */
    private String categoryId;
    private String colorId;
    private Category category;
    private PictureInfo picture;
    /**
     * 0 until set, which is none of the listed codes.
     */
    private int currency;
    /**
     * Price is text, not a number, so no arithmetic or rounding happens here; pairing it with the
     * currency code is up to the reader.
     */
    private String price;
    private String buyurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }
}
