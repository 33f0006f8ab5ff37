/*
 * Maps one product tag to a row of the announcement table, with each field stored in the column
 * named by its Column annotation and id as the key. instance fills a new row from a Product, and
 * clone copies a row field for field; neither writes to the database.
 */
package com.beldador.nothing.version2.http.pojo;

import com.taltato.common.module.bean.Product;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * A product tag of the match being published, stored as a draft: an official product (prodId) or
 * a brand, category and colour with a buy link. isFinish is 1 once its settings were saved.
 */
@Table(name = "announcement")
public class AnnouncementData implements Cloneable {
    /**
     * Stays 0 unless setId is called; instance never sets it.
     */
    @Column(name = "id") @Id
    private int id;
    @Column(name = "prodId")
    private String prodId;
    @Column(name = "brandId")
    private String brandId;
    @Column(name = "brandName")
    private String brandName;
    /**
     * instance never sets parrentClassId or parrentClassName, so a row built from a Product has
     * both of them null.
     */
    @Column(name = "parrentClassId")
    private String parrentClassId;
    @Column(name = "parrentClassName")
    private String parrentClassName;
    @Column(name = "classId")
    private String classId;
    @Column(name = "className")
    private String className;
    @Column(name = "colorId")
    private String colorId;
    @Column(name = "colorName")
    private String colorName;
    @Column(name = "url")
    private String url;
    /**
     * The int default of 0 also holds for rows built by instance; nothing here ever writes 1.
     */
    @Column(name = "isFinish")
    private int isFinish;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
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

    public String getParrentClassId() {
        return parrentClassId;
    }

    public void setParrentClassId(String parrentClassId) {
        this.parrentClassId = parrentClassId;
    }

    public String getParrentClassName() {
        return parrentClassName;
    }

    public void setParrentClassName(String parrentClassName) {
        this.parrentClassName = parrentClassName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * The tag of a product: the product id, or its brand, category, colour and buy link.
     */
    public static AnnouncementData instance(Product product) {
        // A null product throws NullPointerException at the first getter. The id, brand, category,
        // colour and link are all copied whichever of them the Product fills, and a null getter
        // result is stored as null.
        AnnouncementData data = new AnnouncementData();
        data.setProdId(product.getId());
        data.setBrandId(product.getBrandId());
        data.setBrandName(product.getBrandName());
        // The Product's category becomes classId and className, and its buy link becomes url.
        data.setClassId(product.getCategoryId());
        data.setClassName(product.getCategoryName());
        data.setColorId(product.getColorId());
        data.setColorName(product.getColorName());
        data.setUrl(product.getBuyurl());
        return data;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies each field; because every field is an int or an immutable
            // String, the copy shares nothing changeable with its source.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Never reached while the class implements Cloneable; the catch only turns the checked
            // exception into an unchecked error.
            throw new AssertionError(e);
        }
    }
}
