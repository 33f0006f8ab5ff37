/*
 * CoordinatorLayout behavior that slides the attached view down by its own height while content
 * scrolls with positive dy, and slides it back up on scroll the other way. Vertical deltas are
 * summed in scrolledDistance, which resets when the direction flips. The hiding flag keeps a hide
 * from being started again while one runs. Each animation's cancel handler starts the opposite
 * slide, so cancelling a running animation on a direction change also reverses the view.
 */
package com.beldador.nothing.version2.widget;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class BottomTabBehavior extends CoordinatorLayout.Behavior<View> {

    private final static Interpolator INTERPOLATOR=new FastOutSlowInInterpolator();
    /**
     * Running sum of dy since the last direction change: positive after scrolling with dy > 0,
     * negative after dy < 0.
     */
    private int scrolledDistance;
    /**
     * True while the hide animation is running.
     */
    private boolean hiding;

    public BottomTabBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed)
    {

        /*************************************
         * 状态转化的时候取消掉正在执行的动画
         * 比如从消失到显示或从显示到消失
         ************************************/

        if ((dy > 0 && scrolledDistance < 0) || (dy < 0 && scrolledDistance > 0))
        {
            // Cancelling fires the running animation's cancel handler, which starts the opposite
            // slide. Example: with a sum of -10, a dy of 30 resets the sum to 0, and it then
            // becomes 30.
            child.animate().cancel();
            scrolledDistance = 0;
        }

        /*************************************
         * dy > 0 表示 scrollView向上滚动
         * 离开屏幕的View 应该向下滚动
         * 所以滚动的距离应该大于0
         ************************************/
        scrolledDistance += dy;

        int visibility=child.getVisibility();

        // With a height of 100, dy values of 40, 40 and 30 reach 110 and start one hide. Later
        // deltas do nothing here while hiding is true or the view is GONE.
        if (scrolledDistance >  child.getHeight() && visibility == View.VISIBLE && !hiding)
        {
            hideView(child);
        }
        else if (scrolledDistance < 0 && (visibility == View.GONE || visibility == View.INVISIBLE))
        {
            // Only a view that is already GONE or INVISIBLE is shown. During a hide the view stays
            // VISIBLE, so this branch does not fire then.
            showView(child);
        }
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes)
    {
        // Only vertical nested scrolls are followed; returning false for the others keeps
        // onNestedPreScroll from being called for them.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }


    private void hideView(final View view)
    {
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight()).setInterpolator(INTERPOLATOR).setDuration(500L);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                /******************************************
                 * 必须在动画结束之后将控件GONE掉，否则会挡住剩余部分区域
                 * 的touch事件，showView也是如此
                 *****************************************/
                hiding = false;
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                /******************************************
                 * 如果动画被打断,进行补偿动画,弥补状态的不同,此处就是添加setVisible()动画
                 *****************************************/
                hiding = false;
                showView(view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Set before start so the flag is already true when the next scroll event arrives.
        hiding = true;
        animator.start();
    }


    private void showView(final View view)
    {
        ViewPropertyAnimator animator=view.animate().translationY(0).setInterpolator(INTERPOLATOR).setDuration(500L);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view keeps its GONE state while it slides back and becomes visible only when
                // the slide finishes.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                hideView(view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();

    }

}
