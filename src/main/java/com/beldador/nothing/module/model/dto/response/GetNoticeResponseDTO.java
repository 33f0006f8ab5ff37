/*
 * Holds a list of Notice entries; any other values in the response come from ResponseBaseDTO.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Notice;

import java.util.List;

/**
 * Notices and unread counts.
 */
public class GetNoticeResponseDTO extends ResponseBaseDTO {
    private List<Notice> list;

    public List<Notice> getList() {
        return list;
    }

    public void setList(List<Notice> list) {
        this.list = list;
    }
}
