/*
 * Pairs an id with the Match it recommends. It is Serializable, so it can travel in an Intent
 * extra or a Bundle.
 */
package com.beldador.nothing.module.javabean;

import java.io.Serializable;

/**
 * 猜你喜欢: a recommended match.
 */
public class GuessYouLike implements Serializable {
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
