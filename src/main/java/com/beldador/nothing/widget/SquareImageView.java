/*
 * An ImageView that always reports a square size, using the width it is offered for both sides.
 */
package com.beldador.nothing.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context,
                           AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public SquareImageView(Context context,
                           AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //调用父方法，父方法根据widthMeasureSpec 和 heightMeasureSpec 测量view和设置自己尺寸。
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The super call does the normal image measuring first, then this replaces its result with
        // the width spec's size rather than the measured width, so a 300 px width spec gives 300
        // by 300 whatever the drawable or height spec says.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(widthMeasureSpec));
    }
}
