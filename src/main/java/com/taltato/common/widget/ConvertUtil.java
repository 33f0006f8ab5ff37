package com.taltato.common.widget;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.taltato.common.base.BaseApplication;

/**
 * Conversions for the seek bar settings: a color resource to its color, and a size in sp to
 * pixels.
 */
class ConvertUtil {

    private ConvertUtil() {
    }

    static int toColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.instance, colorRes);
    }

    static int toPixels(int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }
}
