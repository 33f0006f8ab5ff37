package com.google.android.flexbox;

/**
 * Replaces flexbox's FlexWrap: whether items that do not fit start a new line.
 */
public final class FlexWrap {
    public static final int NOWRAP = 0;
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
