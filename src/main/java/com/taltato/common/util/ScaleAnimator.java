/*
 * Runs short ViewPropertyAnimator scale changes, each of 150 ms, to 1.2 times the size or back to
 * 1. Each call cancels the running animation first, so the new one starts from the current scale.
 */
package com.taltato.common.util;

import android.view.View;
import android.widget.ImageView;

/**
 * Small scale animations for icons and tabs: a pulse when a like is given, and growing or
 * shrinking a selected tab.
 */
public class ScaleAnimator {

    private static final float SELECTED_SCALE = 1.2f;
    private static final long DURATION = 150;

    private ScaleAnimator() {
    }

    /**
     * Shows the new image and lets the view swell a little and settle back.
     */
    public static void pulseAndSetImage(final ImageView imageView, int imageRes) {
        imageView.setImageResource(imageRes);
        imageView.animate().cancel();
        // The pulse grows for 150 ms and the end action shrinks it back for another 150 ms, 300 ms
        // in all; the image is set first so that the new icon is the one that swells.
        imageView.animate().scaleX(SELECTED_SCALE).scaleY(SELECTED_SCALE).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        imageView.animate().scaleX(1f).scaleY(1f).setDuration(DURATION);
                    }
                });
    }

    /**
     * Grows the view to its selected size.
     */
    public static void scaleUp(View view) {
        view.animate().cancel();
        view.animate().scaleX(SELECTED_SCALE).scaleY(SELECTED_SCALE).setDuration(DURATION);
    }

    /**
     * Shrinks the view back to its normal size.
     */
    public static void scaleDown(View view) {
        view.animate().cancel();
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION);
    }
}
