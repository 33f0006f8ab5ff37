package com.google.android.flexbox;

/**
 * Replaces flexbox's FlexDirection: the main axis of a flex container. Only rows are laid out.
 */
public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
