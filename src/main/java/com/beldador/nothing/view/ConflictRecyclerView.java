/*
 * A RecyclerView that takes over a move gesture only when the finger has gone past the touch slop
 * along an axis its layout manager can scroll. Nested views therefore keep gestures in other
 * directions. Down and pointer-down events record which pointer to follow and where it started,
 * and later move events measure from that point. setScrollingTouchSlop keeps the local slop in
 * step with the slop constant set on the parent.
 */
package com.beldador.nothing.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.taltato.common.widget.EmptyRecyclerView;

/**
 * Description: 滑动事件冲突处理,判断是否要拦截滑动事件
 */
public class ConflictRecyclerView extends EmptyRecyclerView {

    /**
     * Value of activePointerId before any down event has been seen.
     */
    private static final int NO_POINTER = -1;


    private int initialX;
    private int initialY;
    private int activePointerId = NO_POINTER;
    /**
     * Pixel distance a pointer must travel before a drag may start; the move check reads it.
     */
    private int touchSlop;

    public ConflictRecyclerView(Context context) {
        this(context, null);
    }

    public ConflictRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConflictRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Slop constants other than the two handled here leave touchSlop unchanged.
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //取的当前事件
        final int action = MotionEventCompat.getActionMasked(event);
        final int actionIndex = MotionEventCompat.getActionIndex(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //记录触点和初始位置
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                // Adding 0.5 before the int cast rounds to the nearest pixel for positive
                // coordinates, e.g. 10.6 becomes 11.
                initialX = (int) (event.getX() + 0.5f);
                initialY = (int) (event.getY() + 0.5f);
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_POINTER_DOWN:
                //记录触点和初始位置
                activePointerId = MotionEventCompat.getPointerId(event, actionIndex);
                initialX = (int) (MotionEventCompat.getX(event, actionIndex) + 0.5f);
                initialY = (int) (MotionEventCompat.getY(event, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_MOVE: {
                //获取每次的滑动的位置
                int index = MotionEventCompat.findPointerIndex(event, activePointerId);
                // The tracked pointer is missing from this event, so the gesture is not
                // intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(event, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(event, index) + 0.5f);
                // Once a drag is already under way, the parent alone decides.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    //当前偏移值
                    final int dx = x - initialX;
                    final int dy = y - initialY;
                    // Calls the layout manager directly, so one must be set before any move event
                    // arrives.
                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    boolean startScroll = false;
                    // Example with slop 16 on a horizontal-only list: dx 30 and dy 40 pass the
                    // slop but fail |dx| >= |dy|, so the vertical swipe stays with the child. When
                    // both axes can scroll, passing the slop on either axis is enough.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // Even after the threshold is passed, the parent's own intercept check must
                    // also agree.
                    return startScroll && super.onInterceptTouchEvent(event);
                }
                return super.onInterceptTouchEvent(event);
            }
            default:
                return super.onInterceptTouchEvent(event);

        }
    }

}
