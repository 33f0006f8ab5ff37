/*
 * Lays out its children in one horizontal row, working out each child's left, right, top and
 * height while measuring and storing them in the child's LayoutParams, which onLayout then applies
 * directly. startWidth pads before the first child, endWidth after the last, spaceWidth between
 * neighbours, and startHeight and endHeight above and below. shouldFillScreen returns false here,
 * so the spaced branch runs unless a subclass overrides it to spread children evenly across the
 * screen width. Each setter requests a new layout so the next measure pass picks up the value.
 */
package com.beldador.nothing.widget.slidetab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 一个简单的tab容器
 */
public class SimpleContainerLayout extends ViewGroup {
    private int spaceWidth;
    private int startWidth;
    private int endWidth;
    private int defaultCount;
    private int startHeight;
    private int endHeight;

    public SimpleContainerLayout(Context context) {
        super(context);
    }

    public SimpleContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpaceWidth(int spaceWidth) {
        this.spaceWidth = spaceWidth;
        requestLayout();
    }

    public void setStartWidth(int startWidth) {
        this.startWidth = startWidth;
        requestLayout();
    }

    public void setEndWidth(int endWidth) {
        this.endWidth = endWidth;
        requestLayout();
    }

    public void setDefaultCount(int defaultCount) {
        this.defaultCount = defaultCount;
        requestLayout();
    }

    public void setStartHeight(int startHeight) {
        this.startHeight = startHeight;
        requestLayout();
    }

    public void setEndHeight(int endHeight) {
        this.endHeight = endHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int childCount = getChildCount();
        int maxHeight = 0;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth;

        int startLeft = startWidth;

        if (shouldFillScreen()) {
            int screenWidth = getScreenWidth() - startWidth - endWidth;
            for (int index = 0; index < childCount; index++) {
                View childView = getChildAt(index);
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                // Gaps are based on the first child's width for every child, with one more gap
                // than children: a 1080 screen, zero start and end widths and three 200-wide
                // children give (1080 - 600) / 4 = 120, placing lefts at 120, 440 and 760.
                int trueSpace = (screenWidth - getChildAt(0).getMeasuredWidth() * childCount) / (childCount + 1);
                // The cast needs each child to carry this class's LayoutParams; TabTitleLayout
                // adds its tabs with that type.
                LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
                int left = startLeft + trueSpace;
                int right = left + childView.getMeasuredWidth();
                layoutParams.left = left;
                layoutParams.right = right;
                layoutParams.top = startHeight;
                // Writing the measured height back into the params means later measureChild calls
                // see a fixed pixel height for this child.
                layoutParams.height = childView.getMeasuredHeight();
                // maxHeight keeps the height of the last child measured, in both branches.
                maxHeight = childView.getMeasuredHeight();
                childView.setLayoutParams(layoutParams);
                startLeft = left + childView.getMeasuredWidth();
            }
            maxHeight = maxHeight + startHeight + endHeight;
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(getScreenWidth(), widthMode), MeasureSpec.makeMeasureSpec(maxHeight, heightMode));
        } else {
            maxWidth = startWidth + endWidth;
            for (int index = 0; index < childCount; index++) {
                View childView = getChildAt(index);
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
                // The gap goes before every child except the first, so nothing follows the last
                // child but endWidth.
                if (index != 0) {
                    startLeft += spaceWidth;
                }
                int left = startLeft;
                int right = left + childView.getMeasuredWidth();
                maxWidth += childView.getMeasuredWidth();
                layoutParams.left = left;
                layoutParams.right = right;
                layoutParams.top = startHeight;
                layoutParams.height = childView.getMeasuredHeight();
                maxHeight = childView.getMeasuredHeight();
                childView.setLayoutParams(layoutParams);
                startLeft = left + childView.getMeasuredWidth();
            }
            // With startWidth 16, endWidth 16, three 100-wide children and spaceWidth 10, the
            // total is 32 + 300 + 20 = 352; with no children it is startWidth + endWidth -
            // spaceWidth.
            maxWidth += (childCount - 1) * spaceWidth;
            maxHeight = maxHeight + startHeight + endHeight;
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(maxWidth, widthMode), MeasureSpec.makeMeasureSpec(maxHeight, heightMode));
        }
    }

    /**
     * Places children exactly where onMeasure recorded them, ignoring the bounds passed in and any
     * margins; the bottom is the stored top plus the stored height.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
            childView.layout(layoutParams.left, layoutParams.top, layoutParams.right, layoutParams.height + layoutParams.top);
        }
    }


    /**
     * Uses the default display's full width, not the parent's width.
     */
    private int getScreenWidth() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }

    /**
     * Supplies this class's LayoutParams, which onMeasure and onLayout cast to.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Holds the position onMeasure computes for a child; onLayout reads left, top and right, plus
     * the inherited height.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        int left;
        int top;
        int right;
        int extra;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public boolean shouldFillScreen() {
        return false;
    }
}
