/*
 * Neither helper needs a Context: toColor resolves through the static BaseApplication.instance,
 * which must already be set, and toPixels hands the sp value to DisplayUtils.spToPx.
 */
package com.taltato.common.widget;

import android.support.v4.content.ContextCompat;

import com.taltato.common.base.BaseApplication;
import com.taltato.common.util.DisplayUtils;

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
        return DisplayUtils.spToPx(sp);
    }
}
