/*
 * Records who performed an operation and when, with the time kept as text in showTime rather than
 * as a parsed date.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.User;
import java.io.Serializable;

/**
 * An operation (praise, repeat) of a user on a match.
 */
public class Operation implements Serializable {
    private User user;
    private String showTime;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
