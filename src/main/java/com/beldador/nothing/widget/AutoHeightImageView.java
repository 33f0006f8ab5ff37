/*
 * Image view whose height follows its width times a stored height-to-width ratio; each setRatio
 * variant updates the ratio and requests a new layout so onMeasure recomputes the height.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.taltato.common.module.response.PictureInfo;

public class AutoHeightImageView extends AppCompatImageView {
    private static final String TAG = "AutoHeightImageView";

    private float ratio;

    public AutoHeightImageView(Context context) {
        super(context);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is width times ratio, forced exact; e.g. width 1080 with ratio 0.75 gives
        // 810. The ratio starts at 0, so the view measures 0 high until a setRatio call.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = (int) (widthSize * ratio);
        int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightSpec);
    }

    public void setRatio(PictureInfo info) {
        // A null info leaves the previous ratio in place; otherwise e.g. 800 wide by 1200 high
        // gives 1.5.
        if (info == null) return;
        ratio = ((float) info.getHeight()) / ((float) info.getWidth());
        requestLayout();
    }

    public void setRatio(float width, float height){
        ratio = height / width;
        requestLayout();
    }

    public void setRatio(float ratio){
        this.ratio = ratio;
        requestLayout();
    }
}
