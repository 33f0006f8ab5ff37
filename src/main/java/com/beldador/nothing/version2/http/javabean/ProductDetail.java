/*
 * Carries everything a product detail view needs: names and text, prices, buying links, brand,
 * category and color, the owning user, two picture lists and the product tags. Most values are
 * private behind getters and setters, while the four lists of colors, sizes, stocks and freight
 * are public fields read and written directly. The class only stores data; nothing here ties the
 * ids to the names or checks one field against another.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.PictureInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class ProductDetail implements Serializable {
    /**
     * These four lists have no accessors and start as null. Code reaches them as plain fields, so
     * only code that reads fields, not accessor-based introspection, sees them.
     */
    public List<ProdColor> prodColors;
    public List<ProdSize> prodSizes;
    public List<ProdStock> prodStocks;
    public List<ProdFreight> prodFreight;
    private String id;
    private String name;
    private String description;
    /**
     * Prices and currency are Strings here, unlike the Double prices of DiscountInfor. Comparing
     * or adding them needs parsing, and as text "9.9" sorts after "10".
     */
    private String price;
    private String originalPrice;
    private String currency;
    private String shareUrl;
    /**
     * type and buyType are ints that read 0 when unset; no value of either is defined in this
     * class.
     */
    private int type;
    private int buyType;
    private String buyurl;
    private String buyDescUrl;
    private String taobaoCode;
    private String sourceName;
    private int unused;
    private String unused_description;
    /**
     * The brand appears twice, as brandId and brandName and as the Brand object below. Nothing
     * here keeps the two in step, so each may be set without the other.
     */
    private String brandId;
    private String brandName;
    private Brand brand;
    private String categoryId;
    private String categoryName;
    private String colorId;
    private String colorName;
    /**
     * A primitive boolean, false when unset. Its accessors are getIsAddMagazine and
     * setIsAddMagazine, so bean-style introspection names the property isAddMagazine.
     */
    private boolean isAddMagazine;
    private User user;
    /**
     * Two separate picture lists, picList and prodDetailPics, are both null until set, and the
     * getters return the lists themselves, not copies.
     */
    private List<PictureInfo> picList;
    private List<PictureInfo> prodDetailPics;
    /**
     * Tags as ProdTag objects, each holding only a name.
     */
    private List<ProdTag> prodTags;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public String getBuyDescUrl() {
        return buyDescUrl;
    }

    public void setBuyDescUrl(String buyDescUrl) {
        this.buyDescUrl = buyDescUrl;
    }

    public String getTaobaoCode() {
        return taobaoCode;
    }

    public void setTaobaoCode(String taobaoCode) {
        this.taobaoCode = taobaoCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getUnused() {
        return unused;
    }

    public void setUnused(int unused) {
        this.unused = unused;
    }

    public String getUnused_description() {
        return unused_description;
    }

    public void setUnused_description(String unused_description) {
        this.unused_description = unused_description;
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

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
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

    public boolean getIsAddMagazine() {
        return isAddMagazine;
    }

    public void setIsAddMagazine(boolean isAddMagazine) {
        this.isAddMagazine = isAddMagazine;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<PictureInfo> picList) {
        this.picList = picList;
    }

    public List<PictureInfo> getProdDetailPics() {
        return prodDetailPics;
    }

    public void setProdDetailPics(List<PictureInfo> prodDetailPics) {
        this.prodDetailPics = prodDetailPics;
    }

    public List<ProdTag> getProdTags() {
        return prodTags;
    }

    public void setProdTags(List<ProdTag> prodTags) {
        this.prodTags = prodTags;
    }
}
