/*
 * A RelativeLayout whose height is a fixed fraction of the value from
 * DisplayUtils.getScreenHeight, ignoring the height it is offered, while width is measured as
 * usual. The fraction comes from the ratio attribute, or is 0.7 when that attribute is absent or
 * the layout is built in code.
 */
package com.taltato.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.example.common.R;
import com.taltato.common.util.DisplayUtils;

public class SimplePercentLayout extends RelativeLayout {
    private static final float defaultRatio = 0.7f;

    private float ratio = defaultRatio;

    public SimplePercentLayout(Context context) {
        super(context);
    }

    public SimplePercentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SimplePercentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // 读取布局的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimplePercentLayout);
        ratio = ta.getFloat(R.styleable.SimplePercentLayout_ratio, ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a screen height of 1920 and the default 0.7, the height is exactly 1344 pixels,
        // truncated to int.
        int sizeHeight = (int)(DisplayUtils.getScreenHeight(getContext()) * ratio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.EXACTLY));
    }
}
