/*
 * Carries search filters for a list query on top of whatever BaseListRequestDTO holds. The filters
 * are a free-text content string, an eventCode, and Integer options for buyable, gender, sift,
 * sortType and a startHeight/endHeight pair. The class implements Serializable, and String and
 * Integer are both serializable, so the fields added here do not block Java serialization.
 */
package com.beldador.nothing.module.model.dto.request;

import java.io.Serializable;

public class MatchSearchRequestDTO extends BaseListRequestDTO implements Serializable {

    private  String content;
    /**
     * This is a boxed Integer rather than an int, as are the other Integer fields below. A filter
     * can therefore stay null when it was never set, which is distinct from an explicit 0.
     */
    private Integer   buyable;
    private Integer  endHeight;
    private Integer  gender;
    private Integer  sift;
    private Integer  startHeight;
    private Integer  sortType;
    private String eventCode;


    public String  getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getBuyable() {
        return buyable;
    }

    public void setBuyable(Integer buyable) {
        this.buyable = buyable;
    }

    public Integer getEndHeight() {
        return endHeight;
    }

    public void setEndHeight(Integer endHeight) {
        this.endHeight = endHeight;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getSift() {
        return sift;
    }

    public void setSift(Integer sift) {
        this.sift = sift;
    }

    public Integer getStartHeight() {
        return startHeight;
    }

    public void setStartHeight(Integer startHeight) {
        this.startHeight = startHeight;
    }

    public Integer getSortType() {
        return sortType;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
}
