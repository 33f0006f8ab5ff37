/*
 * Holds a selector item's id, label and position, any of which may be absent. The has methods tell
 * absence by comparing id and position with the -1 marker and the label with null. id and label
 * are fixed at construction, and position is the only value that can change later.
 */
package com.karumi.expandableselector;

/**
 * Selector item with an optional id, label and position.
 */
public class ExpandableItem {

    /**
     * -1 means unset for both id and position, so -1 can never be a real id or position.
     */
    private static final int NO_VALUE = -1;

    private final int id;
    private final String label;
    private int position = NO_VALUE;

    /**
     * Every public constructor funnels here, filling in -1 or null for the value it was not given.
     */
    private ExpandableItem(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public ExpandableItem() {
        this(NO_VALUE, null);
    }

    public ExpandableItem(int id) {
        this(id, null);
    }

    public ExpandableItem(String label) {
        this(NO_VALUE, label);
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Position starts unset; hasPosition() becomes true once any value other than -1 is stored.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean hasPosition() {
        return this.position != NO_VALUE;
    }

    public boolean hasId() {
        return this.id != NO_VALUE;
    }

    public boolean hasLabel() {
        return this.label != null;
    }
}
