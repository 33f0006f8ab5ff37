/*
 * Carries one color as its id, display name and an rgb value kept as text, with plain accessors;
 * nothing here checks or parses the rgb string.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * 颜色
 */
public class Color implements Serializable {
    private String id;
    private String name;
    private String rgb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRgb() {
        return rgb;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }
}
