/*
 * Holds a blogger filter and is Serializable so it can be passed whole as an extra. RequestBaseDTO
 * is not Serializable, but it has no fields and a no-argument constructor, which Java
 * serialization requires of such a superclass. Serializing this object also writes the list
 * contents, so the Tag_List elements must be Serializable too.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.bean.Tag_List;

import java.io.Serializable;
import java.util.List;

/**
 * Filter of the blogger list: areas, child tags, gender and a height range. It is handed between
 * screens as an extra.
 */
public class ScreenBloggerRequestDTO extends RequestBaseDTO implements Serializable {
    private List<String> areaIdList;
    /**
     * childTagIds holds Tag_List objects rather than String ids.
     */
    private List<Tag_List> childTagIds;
    private int gender;
    /**
     * startHeight and endHeight are ints, so unset bounds read 0, and nothing checks that
     * startHeight is not above endHeight. For example, a range of 160 to 175 is set with
     * setStartHeight(160) and setEndHeight(175).
     */
    private int startHeight;
    private int endHeight;

    public List<String> getAreaIdList() {
        return areaIdList;
    }

    public void setAreaIdList(List<String> areaIdList) {
        this.areaIdList = areaIdList;
    }

    public List<Tag_List> getChildTagIds() {
        return childTagIds;
    }

    public void setChildTagIds(List<Tag_List> childTagIds) {
        this.childTagIds = childTagIds;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getStartHeight() {
        return startHeight;
    }

    public void setStartHeight(int startHeight) {
        this.startHeight = startHeight;
    }

    public int getEndHeight() {
        return endHeight;
    }

    public void setEndHeight(int endHeight) {
        this.endHeight = endHeight;
    }
}
