/*
 * Holds a product's own data (its brand, category, colour, price, pictures and buying details)
 * together with the author and the tag placement used when it appears on a match picture.
 * Everything is a plain field with a getter and setter, and nothing here converts, checks or links
 * the values.
 */
package com.taltato.common.module.bean;

import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 单品: a product, also as a tag placed on a match picture (positionX and positionY are fractions
 * of the picture's width and height, isLeft tells which side the tag points to).
 */
public class Product implements Serializable {
    private String id;
    /**
     * numId is a String here, as it is in Comment and Dynamic.
     */
    private String numId;
    private String name;
    private String brandId;
    private String brandName;
    private String categoryId;
    private String categoryName;
    private String colorId;
    private String colorName;
    /**
     * price is a double here, while ProBean keeps its price as a String; in both, the currency is
     * a separate string.
     */
    private double price;
    private String currency;
    /**
     * Serializing a Product also serializes picture, picList and user, so PictureInfo and User
     * must be Serializable. Otherwise, writing a Product that holds them throws
     * NotSerializableException.
     */
    private PictureInfo picture;
    /**
     * picList is returned as is, not copied, and is null until set; picture is a separate single
     * picture kept next to it.
     */
    private List<PictureInfo> picList;
    private String buyurl;
    /**
     * buyType is stored as set; nothing in this class maps its values to buyurl or taobaoCode.
     */
    private int buyType;
    private String taobaoCode;
    private String unused_description;
    private User user;
    /**
     * isLeft is an int, so it defaults to 0 when it was never set.
     */
    private int isLeft;
    /**
     * The positions are strings, not numbers, so whoever places the tag must parse them. For
     * example, a fraction of 0.25 on a picture 800 pixels wide puts the tag 200 pixels from the
     * left edge.
     */
    private String positionX;
    private String positionY;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumId() {
        return numId;
    }

    public void setNumId(String numId) {
        this.numId = numId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<PictureInfo> picList) {
        this.picList = picList;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public String getTaobaoCode() {
        return taobaoCode;
    }

    public void setTaobaoCode(String taobaoCode) {
        this.taobaoCode = taobaoCode;
    }

    public String getUnused_description() {
        return unused_description;
    }

    public void setUnused_description(String unused_description) {
        this.unused_description = unused_description;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getIsLeft() {
        return isLeft;
    }

    public void setIsLeft(int isLeft) {
        this.isLeft = isLeft;
    }

    public String getPositionX() {
        return positionX;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }
}
