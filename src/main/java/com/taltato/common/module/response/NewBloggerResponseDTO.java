/*
 * Wraps a list of Match objects from another package, with no paging data; the list is stored and
 * returned as is.
 */
package com.taltato.common.module.response;

import com.beldador.nothing.module.javabean.Match;

import java.util.List;

/**
 * The newest matches of bloggers.
 */
public class NewBloggerResponseDTO {

    private List<Match> list;

    public List<Match> getList() {
        return list;
    }

    public void setList(List<Match> list) {
        this.list = list;
    }
}
