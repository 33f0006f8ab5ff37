/*
 * RecyclerView for lists whose rows contain SwipeItemLayout. On each new touch it closes every
 * open row outside the touched child, then handles the touch as usual. A touch on empty space
 * closes every open row.
 */
package com.beldador.nothing.version2.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A list of SwipeItemLayout rows: touching the list closes every open row except the one touched,
 * so at most one menu stays open.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // This is null when no row lies under the touch, and then every child is closed.
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched) {
                    closeSwipeItems(child);
                }
            }
        }
        // Closing rows never intercepts the touch; normal scrolling and clicks go on unchanged.
        return super.onInterceptTouchEvent(e);
    }

    private static void closeSwipeItems(View view) {
        // The search stops at the first SwipeItemLayout, so swipe rows nested inside another swipe
        // row are not reached.
        if (view instanceof SwipeItemLayout) {
            SwipeItemLayout item = (SwipeItemLayout) view;
            if (item.isOpen()) {
                item.close();
            }
        } else if (view instanceof android.view.ViewGroup) {
            // Descends through ordinary containers, so swipe rows wrapped inside an item layout
            // are still found.
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                closeSwipeItems(group.getChildAt(i));
            }
        }
    }
}
