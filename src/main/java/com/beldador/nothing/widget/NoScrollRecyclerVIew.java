/*
 * Blocks user scrolling by refusing touch events at both entry points.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that the user can't scroll; the code moves it with scrollToPosition and
 * smoothScrollToPosition. Touches still reach its items.
 */
public class NoScrollRecyclerVIew extends RecyclerView {

    public NoScrollRecyclerVIew(Context context) {
        super(context);
    }

    public NoScrollRecyclerVIew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never intercepting leaves every gesture to the item views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false means the list's own touch handling never runs, so a drag never scrolls
        // or flings it.
        return false;
    }
}
