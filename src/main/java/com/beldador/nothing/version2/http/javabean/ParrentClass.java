/*
 * Holds a region node with an id, name, parent id, sort and type, plus child lists, and orders
 * nodes by the pinyin spelling of their names. getNameSpell computes and caches a lowercase pinyin
 * key through PinyinUtil, and compareTo puts names beginning with a to z first before comparing
 * the keys. setRegionList does not replace regionList; it appends each given Child's own child
 * list to it.
 */
package com.beldador.nothing.version2.http.javabean;

import android.support.annotation.NonNull;

import com.beldador.nothing.util.PinyinUtil;
import com.taltato.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParrentClass implements Serializable, Comparable<ParrentClass> {
    private String id = "";
    private String name = "";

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

    public List<Child> childs = new ArrayList<Child>();

    public List<Child> getChilds() {
        return childs;
    }

    public List<List<Child>> regionList = new ArrayList<>();

    public List<List<Child>> getRegionList() {
        return regionList;
    }

    /**
     * Each call appends, so calling it twice keeps both sets of lists. A null element in the
     * argument throws.
     */
    public void setRegionList(List<Child> regionList) {
        for (int i = 0; i < regionList.size(); i++) {
            this.regionList.add(regionList.get(i).getChilds());
        }
    }

    public void setChilds(List<Child> childs) {
        this.childs = childs;
    }

    private String parentId = "";
    private String sort = "";
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {

        return name;
    }

    private List<Child> areaList;

    public List<Child> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<Child> areaList) {
        this.areaList = areaList;
    }

    private String nameSpell;

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getNameSpell() {
        // Computed from name at the first call and then cached, so a later setName leaves the
        // spelling unchanged until setNameSpell overwrites it.
        if (nameSpell == null) {
            nameSpell = PinyinUtil.toPinyin(StringUtils.nullToEmpty(name).trim()).toLowerCase();
            // Replaces the computed spelling zhongqingshi with chongqingshi, so that name sorts
            // under c.
            if (nameSpell.equals("zhongqingshi")) {
                nameSpell = "chongqingshi";
            }
        }
        return nameSpell;
    }

    // Names starting with a latin letter sort before the others
    @Override
    public int compareTo(@NonNull ParrentClass pc) {
        // Example: for this spelling beijing and the other spelling 1abc, ntSort is true and
        // npSort is false, so the method returns -1. An empty spelling makes charAt throw, and the
        // catch then falls through to plain string comparison.
        String npc = pc.getNameSpell();
        String ntc = getNameSpell();
        boolean ntSort = false;
        boolean npSort = false;
        try {
            if (npc.charAt(0) >= 'a' && npc.charAt(0) <= 'z')
                npSort = true;
            if (ntc.charAt(0) >= 'a' && ntc.charAt(0) <= 'z')
                ntSort = true;
            if (ntSort != npSort) {
                if (npSort)
                    return 1;
                else
                    return -1;
            }
        } catch (Exception ignore) {

        }
        // Reached when both names start with a to z, when neither does, or after an exception
        // above. It gives plain lexicographic order of the spellings.
        return ntc.compareTo(npc);
    }
}
