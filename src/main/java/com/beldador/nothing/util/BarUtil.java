/*
 * Sets the status bar colour or makes the bar transparent, and sizes a placeholder view to the
 * bar's height. It also fades title views in as a scroll view or list moves up. Both scroll
 * bindings start the titles clear. On each scroll they turn the distance moved into a ratio over
 * fadeDistance, and setFade clamps that ratio to 0..1. fadeDistance uses the header's height less
 * the first title's height, or 200dp when that is not positive. setStatusBar and setStatusBarView
 * are other names for initStatusBar.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.beldador.nothing.widget.ObservableScrollView;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.DisplayUtils;

/**
 * Status bar helpers: the bar colour, a transparent bar with a placeholder view of its height under
 * it, and title views that fade in as the page scrolls under them.
 */
public class BarUtil {

    /**
     * Title views are fully shown once the page has scrolled this far when no header gives the
     * distance.
     */
    private static final int DEFAULT_FADE_DISTANCE_DP = 200;

    /**
     * Colours the status bar; below Lollipop the system bar can't be coloured and is left as is.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window's colour is ignored while the translucent flag is set, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window draw the bar, so both flags change
            // before the colour.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Lets the content draw under a transparent status bar and sizes statusBar, a placeholder
     * view at the top of the layout, to the bar's height.
     */
    public static void initStatusBar(Activity activity, View statusBar) {
        DisplayUtils.setStatusBarTransparent(activity);
        if (statusBar != null) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            // A view not yet attached to a parent can have no layout params; it then keeps its own
            // height.
            if (params != null) {
                params.height = DisplayUtils.getStatusBarHeight(activity);
                statusBar.setLayoutParams(params);
            }
        }
    }

    public static void setStatusBar(Activity activity, View statusBar) {
        initStatusBar(activity, statusBar);
    }

    public static void setStatusBarView(Activity activity, View statusBar) {
        initStatusBar(activity, statusBar);
    }

    /**
     * Fades the title views in while scrollView scrolls. They are clear at the top and opaque once
     * the page has moved by the header's height (less the first title view's), or by 200dp when
     * header is null.
     */
    public static void bindScrollViews(ObservableScrollView scrollView, final View header, final View[] titleViews) {
        // The titles start clear so the page shows no bar before the first scroll.
        setFade(titleViews, 0f);
        scrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
                // y is the current scroll offset; with a 300px header and 100px title the distance
                // is 200, so y = 100 gives ratio 0.5.
                setFade(titleViews, (float) y / fadeDistance(view, header, titleViews));
            }
        });
    }

    /**
     * The list version of bindScrollViews: the fade follows how far headView, the list's first
     * header, has moved up. Once the header has left the list the views stay opaque.
     */
    public static void setupScrollTitle(XListView listView, final View headView, final View[] titleViews) {
        setFade(titleViews, 0f);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A header that scrolled far enough is detached from the list, and getTop would no
                // longer measure anything, so the titles are shown fully.
                if (headView.getParent() == null) {
                    setFade(titleViews, 1f);
                } else {
                    // getTop turns negative as the header moves up, so its negation is the
                    // distance scrolled; at the top it is 0 and the titles are clear.
                    setFade(titleViews, (float) -headView.getTop() / fadeDistance(view, headView, titleViews));
                }
            }
        });
    }

    /**
     * The distance is read on every scroll, so the header's current height is used even if it
     * changes after layout. A header shorter than the title, or none at all, falls back to 200dp;
     * at density 3 that is 600px.
     */
    private static float fadeDistance(View page, View header, View[] titleViews) {
        int distance = header == null ? 0 : header.getHeight();
        if (titleViews.length > 0 && titleViews[0] != null) {
            distance -= titleViews[0].getHeight();
        }
        if (distance <= 0) {
            distance = (int) (DEFAULT_FADE_DISTANCE_DP * page.getResources().getDisplayMetrics().density);
        }
        return distance;
    }

    /**
     * A view with a background fades only its background, so its text and icons stay visible; a
     * view without one fades as a whole.
     */
    private static void setFade(View[] views, float ratio) {
        // Clamping keeps a scroll past the distance at 1 and an overscroll with a negative offset
        // at 0.
        float value = Math.max(0f, Math.min(1f, ratio));
        for (View v : views) {
            if (v == null) {
                continue;
            }
            Drawable background = v.getBackground();
            if (background != null) {
                // mutate gives this view its own drawable state, so the alpha does not spread to
                // other views using the same resource; ratio 0.5 gives alpha 127.
                background.mutate().setAlpha((int) (255 * value));
            } else {
                v.setAlpha(value);
            }
        }
    }
}
