/*
 * Pairs a source string with a list of StringParseBean results, as plain fields with no logic. The
 * list is handed out as is, not copied, so adding to it changes this request.
 */
package com.taltato.common.module.bean;

import java.util.List;

/**
 * What a parse rule works on: the source string as rewritten so far and the beans found in it.
 */
public class ParseRequest {

    private String source;
    private List<StringParseBean> resultList;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<StringParseBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<StringParseBean> resultList) {
        this.resultList = resultList;
    }
}
