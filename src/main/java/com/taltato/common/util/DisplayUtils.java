/*
 * Converts dp and sp to pixels with the system display metrics, so those calls need no context,
 * while the screen sizes and status bar height read the given context's resources. The window
 * helpers change an activity's window flags and status bar color. Their Android version checks
 * make them do nothing on older systems.
 */
package com.taltato.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen sizes, unit conversion with the device density, and the status bar of a window.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp to whole pixels, rounded, for example 10 dp on a density of 3 gives 30.
     */
    public static int dpToPx(float dp) {
        // Resources.getSystem() gives the device's own metrics rather than those of a context, so
        // a density a context overrides does not count here.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /**
     * sp to whole pixels, following the user's font scale.
     */
    public static int spToPx(float sp) {
        // COMPLEX_UNIT_SP multiplies by the scaled density, so 14 sp at density 3 and font scale
        // 1.15 gives round(48.3) = 48.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * The height of the status bar from the system resources, 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks the framework dimension up by name at run time; getIdentifier gives 0 when no such
        // resource exists.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Hides the status bar for the whole window, as on splash and login pages.
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Lets the content draw under a transparent status bar (Android 5 and later), as on the video
     * pages.
     */
    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while FLAG_TRANSLUCENT_STATUS is off and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on, hence this pair before the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the layout extend under the status bar and LAYOUT_STABLE keeps
        // the insets steady; this call replaces any visibility flags set before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * From Android 7 on, paints the status bar in the given color (-1 is white) and, for a light
     * color, switches its icons to dark so they stay readable. Earlier versions keep their bar.
     */
    public static void setStatusBarTransparentOn24(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Weighted brightness from 0 to 1: white (-1) gives 1.0, black gives 0, and grey 0x808080
        // gives 128/255 ≈ 0.502, just enough for dark icons.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        View decor = window.getDecorView();
        // Reads the current flags so that only the light-status-bar bit changes. No layout flags
        // are set here, so unlike setStatusBarTransparent the content stays below the bar.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(luminance > 0.5
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
