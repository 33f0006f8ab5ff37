/*
 * Pairs an id with a display name. BloggerDetailResponseDTO uses it for skills, and it has no
 * behaviour beyond its getters and setters.
 */
package com.taltato.common.module.response;

/**
 * A choice offered in a list, such as a skill, by id and name.
 */
public class CommonItemBean {

    private String id;
    private String name;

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
}
