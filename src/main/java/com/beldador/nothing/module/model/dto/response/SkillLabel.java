/*
 * Holds one skill name from the server reply, read and set through plain accessors.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * A skill asked for by an announcement.
 */
public class SkillLabel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
