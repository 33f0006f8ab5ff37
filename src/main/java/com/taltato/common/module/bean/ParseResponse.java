/*
 * Pairs the result string with the list of StringParseBean found, as plain fields. Both are null
 * until set, and the list is returned as is, not copied.
 */
package com.taltato.common.module.bean;

import java.util.List;

/**
 * The outcome of a parse chain: the rewritten string and the beans found in it.
 */
public class ParseResponse {

    private String result;
    private List<StringParseBean> parseBeanList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<StringParseBean> getParseBeanList() {
        return parseBeanList;
    }

    public void setParseBeanList(List<StringParseBean> parseBeanList) {
        this.parseBeanList = parseBeanList;
    }
}
