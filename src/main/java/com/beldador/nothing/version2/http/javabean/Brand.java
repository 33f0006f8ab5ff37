/*
 * Holds a brand with its products and follow state. compareTo puts brands whose spelling starts
 * with a to z before all others, comparing case-insensitively within each group. equals compares
 * ids when both are present and falls back to names. A brand built from BrandHistoryData carries
 * only an id and a name, so it can still match a fully loaded brand through equals.
 */
package com.beldador.nothing.version2.http.javabean;

import android.text.TextUtils;
import com.beldador.nothing.version2.http.pojo.BrandHistoryData;
import com.taltato.common.module.bean.Product;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌. Brands sort by nameSpell, the brands spelled with a-z first. Two brands are equal by id
 * when both have one, else by name.
 */
public class Brand implements Serializable, Comparable<Brand> {
    private String id;
    private String numId;
    private String name;
    private String nameSpell;
    private String logo;
    private String description;
    private String positionDesc;
    private int type;
    private int userCount;
    private int prodCount;
    /**
     * Whether the current user follows this brand; read through isIsAtten.
     */
    private boolean isAtten;
    /**
     * Products listed with the brand; null when the response has none.
     */
    private List<Product> prodList;
    /** Page describing how the brand's products are bought; read directly by the product screen. */
    public String buyDescUrl;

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

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPositionDesc() {
        return positionDesc;
    }

    public void setPositionDesc(String positionDesc) {
        this.positionDesc = positionDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getProdCount() {
        return prodCount;
    }

    public void setProdCount(int prodCount) {
        this.prodCount = prodCount;
    }

    public boolean isIsAtten() {
        return isAtten;
    }

    public void setIsAtten(boolean isAtten) {
        this.isAtten = isAtten;
    }

    public List<Product> getProdList() {
        return prodList;
    }

    public void setProdList(List<Product> prodList) {
        this.prodList = prodList;
    }

    public Brand() {
    }

    /**
     * A brand from the history: its id and name.
     */
    public Brand(BrandHistoryData data) {
        // Only id and name are copied; every other field keeps its default of null, 0 or false.
        this.id = data.getBrandId();
        this.name = data.getBrandName();
    }

    @Override
    public int compareTo(Brand another) {
        // A null spelling counts as empty, and an empty one falls into the group that does not
        // start with a letter.
        String spell = nameSpell == null ? "" : nameSpell.toLowerCase();
        String anotherSpell = another.nameSpell == null ? "" : another.nameSpell.toLowerCase();
        // Checks only the first character after lowercasing, so 'Z' counts as a letter and '3' or
        // '#' does not.
        boolean letter = spell.length() > 0 && spell.charAt(0) >= 'a' && spell.charAt(0) <= 'z';
        boolean anotherLetter = anotherSpell.length() > 0 && anotherSpell.charAt(0) >= 'a' && anotherSpell.charAt(0) <= 'z';
        if (letter != anotherLetter) {
            // Letter spellings sort first: "adidas" against "#1" gives -1.
            return letter ? -1 : 1;
        }
        // Within a group the lowercased spellings compare by character code, so "Zara" and
        // "adidas" become "zara" and "adidas", and adidas sorts first.
        return spell.compareTo(anotherSpell);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Brand) {
            Brand brand = (Brand) o;
            // When either brand has no id (as brands built from history may), brands with the same
            // non-null name are equal, whatever their ids.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(brand.getId())) {
                return name != null && name.equals(brand.getName());
            }
            // Both ids are present here, so the names are not compared: two brands with the same
            // id and different names are equal.
            return id.equals(brand.getId());
        }
        // o is not a Brand here, so it cannot be this object, and the result is false.
        return super.equals(o);
    }
}
