/*
 * An immutable pair; last is derived from first and count.
 */
package com.beldador.nothing.widget;

/**
 * The run of wheel positions that currently need item views: count positions starting at first.
 */
public class ItemRange {

    private final int first;
    private final int count;

    public ItemRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        // Example: first 5 and count 3 give 7. With count 0, last is first - 1, so contains is
        // false for every index.
        return first + count - 1;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
