package com.google.android.flexbox;

/**
 * Replaces flexbox's AlignItems: how items sit across a line. STRETCH makes every item of a line
 * as tall as the line.
 */
public final class AlignItems {
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
