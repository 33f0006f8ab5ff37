/*
 * Converts dp to pixels with the density of the given context, reads that context's screen size in
 * pixels, and takes the status bar height from DisplayUtils. getTopOffset measures where an
 * activity's content frame starts on screen, and uses that status bar height for any other
 * context.
 */
package com.taltato.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * dp to pixel conversion and screen sizes with the density of the given context.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp to whole pixels, rounded, for example 7.5 dp on a density of 2 gives 15.
     */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Same result as dip2px, as is dpToPx below.
     */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtils.getStatusBarHeight(context);
    }

    /**
     * How far the content of an activity starts below the top of the screen (status bar and
     * title bar). For a context that is no activity, the status bar height.
     */
    public static int getTopOffset(Context context) {
        if (context instanceof Activity) {
            // The window's content frame sits below the status bar and any title or action bar, so
            // its top edge is the whole offset.
            View content = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            if (content != null) {
                int[] location = new int[2];
                // Fills location with x and y from the current layout, so the value is only
                // meaningful once the window has been laid out.
                content.getLocationOnScreen(location);
                return location[1];
            }
        }
        return getStatusBarHeight(context);
    }
}
