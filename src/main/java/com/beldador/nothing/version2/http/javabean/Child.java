/*
 * Models one node of a region or category tree. Each node keeps its own parentId and display
 * fields, and its childs list holds the nodes one level down, so a caller walks the tree from a
 * top-level list. compareTo orders siblings by nameSpell, and toString yields the name for text
 * display.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.response.PictureInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区/分类的子项; its own childs hold the next level.
 */
public class Child implements Serializable, Comparable<Child> {
    /**
     * Public and set to an empty list, so children can be added before any setter runs. getChilds
     * hands out this same list, and setChilds can swap it, even for null.
     */
    public List<Child> childs = new ArrayList<Child>();
    private String id;
    private String name;
    private String type;
    private String parentId;
    private String sort;
    private String nameSpell;
    private PictureInfo picture;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public List<Child> getChilds() {
        return childs;
    }

    public void setChilds(List<Child> childs) {
        this.childs = childs;
    }

    @Override
    public String toString() {
        return name;
    }

    // Sorted by the name's spelling, as the region lists show them
    @Override
    public int compareTo(Child other) {
        // A missing spelling counts as empty and so sorts first. String compares by character
        // code, so "beijing" against "Shanghai" gives a positive result, since 'b' is 98 and 'S'
        // is 83. Two nodes with the same spelling compare as 0.
        String mine = nameSpell == null ? "" : nameSpell;
        String theirs = other.nameSpell == null ? "" : other.nameSpell;
        return mine.compareTo(theirs);
    }
}
