/*
 * Pairs an id with the Match it refers to. It has the same shape as SearchByTag, and both fields
 * are null until set.
 */
package com.beldador.nothing.version2.http.javabean;

import com.beldador.nothing.module.javabean.Match;

import java.io.Serializable;

/**
 * Another match of the same user or tag.
 */
public class OtherCollocation implements Serializable {
    private String id;
    private Match match;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }
}
