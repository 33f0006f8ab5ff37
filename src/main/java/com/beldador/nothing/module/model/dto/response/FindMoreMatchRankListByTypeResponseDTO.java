/*
 * Holds a page of NewHots entries with firstTime and hasNextPage. Unlike the other paged responses
 * here, it has no pageSize.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.NewHots;

import java.util.ArrayList;
import java.util.List;

public class FindMoreMatchRankListByTypeResponseDTO extends ResponseBaseDTO {

    private String firstTime;
    private Boolean hasNextPage;

    /**
     * Starts as an empty ArrayList, so getList is non-null until setList is passed null.
     */
    private List<NewHots> list = new ArrayList<NewHots>();


    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public Boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(Boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<NewHots> getList() {
        return list;
    }

    public void setList(List<NewHots> list) {
        this.list = list;
    }
}
