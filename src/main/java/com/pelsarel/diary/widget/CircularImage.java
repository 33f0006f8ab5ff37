/*
 * Gives the app its own name for a circular image view and adds no behaviour. Each constructor
 * passes its arguments straight to CircleImageView, so the view can be built in code or inflated
 * from a layout.
 */
package com.pelsarel.diary.widget;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round image view for avatars and colour swatches: the image is cropped to the largest circle
 * that fits the view.
 */
public class CircularImage extends CircleImageView {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
