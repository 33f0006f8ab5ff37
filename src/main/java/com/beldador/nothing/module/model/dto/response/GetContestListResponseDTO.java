/*
 * Returns the Contest entries of a page as one list with no paging flag; the list is null until
 * set.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Contest;

import java.util.List;

/**
 * The banners (contests) of a page.
 */
public class GetContestListResponseDTO extends ResponseBaseDTO {
    private List<Contest> list;

    public List<Contest> getList() {
        return list;
    }

    public void setList(List<Contest> list) {
        this.list = list;
    }
}
