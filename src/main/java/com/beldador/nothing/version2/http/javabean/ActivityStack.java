/*
 * Holds an id and an integer type for a page kept in the application's stack; it can only be
 * written, not read, through these members.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * A page opened from a product page, kept in MyApplication.activityStacks.
 */
public class ActivityStack implements Serializable {
    private String id;
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
