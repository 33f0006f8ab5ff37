/*
 * Holds a category's id, name and full name path. toString gives only the name, so the category
 * shows by its name wherever the object is turned into text.
 */
package com.taltato.common.module.bean;

/**
 * A product category offered as a filter.
 */
public class Category {

    private String id;
    private String name;
    /** The full name from the top category down, as shown under a product. */
    private String namePath;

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

    public String getNamePath() {
        return namePath;
    }

    public void setNamePath(String namePath) {
        this.namePath = namePath;
    }

    /** The filter's tag shows the category by its name. */
    @Override
    public String toString() {
        // Returns null when no name was set, so string concatenation would then show "null".
        return name;
    }
}
