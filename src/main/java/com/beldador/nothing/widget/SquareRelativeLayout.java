/*
 * A RelativeLayout that sizes itself and its children as a square driven by the width.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing the width spec as the height spec gives the height the same mode and size as the
     * width; for example, EXACTLY 400 wide also means 400 tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度设定为正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
