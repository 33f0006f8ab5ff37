/*
 * Holds one parse result as four independent Strings with getters and setters; nothing checks that
 * regexInfo occurs in any text or that url or key is set, so any of them may be null.
 */
package com.taltato.common.module.bean;

/**
 * A piece found in a string by a parse rule: the matched text (regexInfo), the name shown in
 * its place, and the link url or key it opens.
 */
public class StringParseBean {

    private String regexInfo;
    private String name;
    private String url;
    private String key;

    public String getRegexInfo() {
        return regexInfo;
    }

    public void setRegexInfo(String regexInfo) {
        this.regexInfo = regexInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
