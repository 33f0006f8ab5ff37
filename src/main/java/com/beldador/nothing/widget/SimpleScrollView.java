/*
 * A ScrollView that takes over a touch gesture once the finger has moved vertically farther than
 * the system touch slop, so its children stop receiving that gesture and the view scrolls instead.
 * Each constructor reads the slop once, ACTION_DOWN records the start point, and each ACTION_MOVE
 * is compared against it.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class SimpleScrollView extends ScrollView {
    /**
     * 触屏事件的 x,y
     */
    private int lastX;
    private int lastY;
    /**
     * touch slop
     */
    private int touchSlop;

    public SimpleScrollView(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public SimpleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public SimpleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop(context);
    }

    /**
     * 初始化
     */
    private void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 触屏事件，我们监听 y 轴的滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical distance from the down point counts, in raw screen pixels; with a
                // slop of 8, a 10 px vertical drift intercepts, and horizontal motion never does.
                if (Math.abs((int) ev.getRawY() - lastY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
