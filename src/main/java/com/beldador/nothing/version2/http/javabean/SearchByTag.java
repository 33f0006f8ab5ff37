/*
 * Pairs an id with one Match found for a tag; both fields stay null until their setters run.
 */
package com.beldador.nothing.version2.http.javabean;

import com.beldador.nothing.module.javabean.Match;

import java.io.Serializable;

/**
 * A match found by a tag.
 */
public class SearchByTag implements Serializable {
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
