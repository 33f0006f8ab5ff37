/*
 * Arranges children in equal-width columns, stacking each column top to bottom with heights given
 * as shares of the layout height. onMeasure walks the children in order, works out each child's
 * exact size and position, and stores them in its LayoutParams. onLayout then just places each
 * child from those stored values, so it relies on onMeasure having run first. Per-child flexGrow
 * and nextWrapBefore come from XML through generateLayoutParams(AttributeSet).
 */
package com.taltato.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.example.common.R;

/**
 * 提供单项flex纵向布局的功能
 */
public class SimpleFlexboxLayout extends ViewGroup {
    /**
     * spanCount columns share the width, and flexRatio equal shares make up the height. Both are
     * divisors in onMeasure, so each must be at least 1.
     */
    private int spanCount = 1;
    private int dividerWidth;
    private int flexRatio = 1;

    public SimpleFlexboxLayout(Context context) {
        super(context);
    }

    public SimpleFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SimpleFlexboxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // 读取布局的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleFlexboxLayout);
        dividerWidth = ta.getDimensionPixelOffset(R.styleable.SimpleFlexboxLayout_dividerWidth, 0);
        spanCount = ta.getInteger(R.styleable.SimpleFlexboxLayout_spanCount, 1);
        flexRatio = ta.getInteger(R.styleable.SimpleFlexboxLayout_flexRatio, 1);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();

        int curL = 0;
        int curT = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams)child.getLayoutParams();

            // With width 1000, dividerWidth 10 and spanCount 3, each column is (1000 - 20) / 3 =
            // 326 pixels, with the remainder dropped by integer division.
            int curWidth = (sizeWidth - dividerWidth * (spanCount - 1)) / spanCount;
            // The share is integer-divided before flexGrow multiplies it. With height 600, divider
            // 10 and flexRatio 2 the share is 295: flexGrow 1 gives 295, and flexGrow 2 gives 590
            // plus the divider, 600, filling the column.
            int curHeight = (int) ((sizeHeight - dividerWidth * (flexRatio - 1)) / flexRatio * lp.flexGrow);
            if (lp.flexGrow == 2f) {
                curHeight += dividerWidth;
            }

            lp.width = curWidth;
            lp.height = curHeight;

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(curWidth, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(curHeight, MeasureSpec.EXACTLY);
            measureChild(child, childWidthMeasureSpec, childHeightMeasureSpec);
            lp.posX = curL;
            lp.posY = curT;
            child.setLayoutParams(lp);

            // The flag on this child sends the next child to the top of the next column; otherwise
            // the next child sits one divider below this one.
            if (lp.wrapBefore) {
                curT = 0;
                curL += curWidth + dividerWidth;
            }
            else {
                curT += curHeight + dividerWidth;
            }
        }

        // The View default measure sets this layout's own size from the incoming specs; the
        // children were already measured above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams)child.getLayoutParams();
            // Uses the positions stored during onMeasure, relative to this layout; margins and the
            // l and t arguments play no part.
            child.layout(lp.posX,
                    lp.posY,
                    lp.posX + lp.width,
                    lp.posY + lp.height);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Params built by this method and the next one keep flexGrow at 0 and wrapBefore false, so
        // a child given them measures to height 0.
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {
        private int posX;
        private int posY;

        private float flexGrow;
        private boolean wrapBefore;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // 读取子视图的属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleFlexboxLayout);
            flexGrow = ta.getFloat(R.styleable.SimpleFlexboxLayout_flexGrow, 1f);
            wrapBefore = ta.getBoolean(R.styleable.SimpleFlexboxLayout_nextWrapBefore, false);
            ta.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
