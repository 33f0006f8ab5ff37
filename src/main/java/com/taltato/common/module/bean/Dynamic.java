/*
 * Wraps a Match together with a string id and a number id, as plain Serializable fields.
 */
package com.taltato.common.module.bean;

import com.beldador.nothing.module.javabean.Match;

import java.io.Serializable;

/**
 * 动态: a match as it is posted in the feeds.
 */
public class Dynamic implements Serializable {
    private String id;
    private String numId;
    /**
     * Serializing a Dynamic also serializes its match, so Match must be Serializable, or writing a
     * non-null match throws NotSerializableException.
     */
    private Match match;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumId() {
        return numId;
    }

    public void setNumId(String numId) {
        this.numId = numId;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }
}
