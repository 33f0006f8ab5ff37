/*
 * Wraps one page of AnnouncementBean items in a list base response; the list is null until set.
 */
package com.beldador.nothing.module.model.dto.response;

import java.util.List;

/**
 * 通告列表
 */
public class AnnouncementListResponseDTO extends BaseListResponseDTO {
    private List<AnnouncementBean> list;

    public List<AnnouncementBean> getList() {
        return list;
    }

    public void setList(List<AnnouncementBean> list) {
        this.list = list;
    }
}
