/*
 * Carries the list of GetHotUsersByTag entries on top of the fields ResponseBaseDTO supplies; a
 * missing list stays null, not empty.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.GetHotUsersByTag;

import java.util.List;

/**
 * Hot users of a tag.
 */
public class GetHotUsersByTagResponseDTO extends ResponseBaseDTO {
    private List<GetHotUsersByTag> list;

    public List<GetHotUsersByTag> getList() {
        return list;
    }

    public void setList(List<GetHotUsersByTag> list) {
        this.list = list;
    }
}
