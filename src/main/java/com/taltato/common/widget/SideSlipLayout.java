/*
 * Lets the user drag its single child's content sideways by up to maxDistance pixels, then
 * animates it fully open or closed on release. onTouchEvent scrolls the content directly during a
 * drag and keeps the previous point in lastX and lastY. Release and recover() start the shared
 * Scroller, and computeScroll advances the content one step per redraw. content is set in
 * onFinishInflate, so touch handling and recover() depend on inflation having run.
 */
package com.taltato.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.example.common.R;

public class SideSlipLayout extends LinearLayout {
    private final static String logTag = "SideSlipLayout";

    private final int childLimit = 2;
    /**
     * Scroll limit for content. Drags clamp its scroll x to 0..maxDistance, and a release snaps to
     * one end.
     */
    private int maxDistance;
    // 滑动时缩放比例
    private float touchScale = 0.5f;

    private View content;

    private Scroller scroller;
    /**
     * Point of the previous event: x already scaled by touchScale, y raw.
     */
    private int lastX;
    private int lastY;


    public SideSlipLayout(Context context) {
        super(context, null);
        initScroller();
    }

    /**
     * Only the attribute constructors read moveMaxDistance.
     */
    public SideSlipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initScroller();
    }

    public SideSlipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initScroller();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SideSlipLayout);
        maxDistance = typedArray.getDimensionPixelOffset(R.styleable.SideSlipLayout_moveMaxDistance, 0);
    }

    private void initScroller() {
        scroller = new Scroller(getContext(), new LinearInterpolator());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 只允许有一个子控件
        if (this.getChildCount() > 1) {
            throw new RuntimeException("the layout has only one child!");
        }
        View child = this.getChildAt(0);
        content = child;
    }

    /**
     * Animates content's scroll x from where it is to destX over 300 ms; destY is ignored.
     * invalidate leads to computeScroll, which applies each step.
     */
    private void slideTo(int destX, int destY){
        int scrollX = content.getScrollX();
        int delta = destX - scrollX;
        scroller.startScroll(scrollX, 0 , delta, 0, 300);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(content.getScrollX() != 0){
                // Applies only while content sits strictly between closed and fully open. At
                // either end the parent may still intercept the gesture.
                if(Math.abs(content.getScrollX()) != maxDistance){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scaling x by 0.5 means a finger moving 40 px left gives deltaX -20, so the content
        // scrolls 20 px.
        int x = (int)(event.getX() * touchScale);
        int y = (int)(event.getY());
        int resultX;
        int currentScrollX = content.getScrollX();
        Log.d(logTag, "x=" + x + "  y=" + y);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN: //手指第一次按下时
                if (!scroller.isFinished()) {// 停止上一次未完成的动画
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (x - lastX);
                int deltaY = (y - lastY);
                // Horizontal motion must be at least twice the vertical: deltaX 10 with deltaY 6
                // fails, since 10 < 12. Returning here also skips the lastX and lastY update.
                if(Math.abs(deltaX) < Math.abs(deltaY) * 2){
                    return false;
                }
                // Subtracting makes a leftward drag (negative deltaX) raise the scroll x and open
                // the content further.
                resultX = currentScrollX - deltaX;
                if(deltaX != 0){
                    if(resultX < 0){
                        resultX = 0;
                    }else resultX = Math.min(resultX, maxDistance);
                    content.scrollTo(resultX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // With maxDistance 200, a release at scroll x 120 snaps to 200 because 120 - 100 >
                // 0, while a release at exactly 100 returns to 0.
                if (currentScrollX - maxDistance * 0.5 > 0) {//超过一半则完全展开
                    resultX = maxDistance;
                } else {//拉回初始位置
                    resultX = 0;
                }
                slideTo(resultX, 0);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        //为true，表示滚动还没有结束
        if (scroller.computeScrollOffset()) {
            //getCurrX返回的是当前的位置
            content.scrollTo(scroller.getCurrX(), 0);
            //手动调用，不调用这个无动画效果。触发不停的onDraw方法重绘View。
            postInvalidate();
        }
    }

    /**
     * Acts only when content is fully open and leaves part-open or closed content as it is. It
     * animates back to 0 over 300 ms, as slideTo does.
     */
    public void recover(){
        int currentScrollX = content.getScrollX();
        if(currentScrollX == maxDistance) {
            int delta = 0 - currentScrollX;
            scroller.startScroll(currentScrollX, 0, delta, 0, 300);
            invalidate();
        }
    }

}
