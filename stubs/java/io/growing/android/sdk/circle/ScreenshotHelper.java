package io.growing.android.sdk.circle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Replaces the GrowingIO SDK's circle ScreenshotHelper: draws views into bitmaps and JPEGs for
 * the circle tools. Screenshots leave out the status bar and are scaled to a fixed width of
 * SCALED_WIDTH pixels; initial(activity) measures the screen and the status bar for that.
 */
class ScreenshotHelper {

    static final int SCALED_WIDTH = 360;
    private static final int JPEG_QUALITY = 80;

    private static int sScreenWidth;
    private static int sScreenHeight;
    private static int sStatusBarHeight;
    private static double sScaledFactor = 1.0;

    static void initial(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        sScreenWidth = metrics.widthPixels;
        sScreenHeight = metrics.heightPixels;
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        sStatusBarHeight = Math.max(0, frame.top);
        sScaledFactor = sScreenWidth > 0 ? (double) SCALED_WIDTH / sScreenWidth : 1.0;
    }

    static double getScaledFactor() {
        return sScaledFactor;
    }

    static int getStatusBarHeight() {
        return sStatusBarHeight;
    }

    static int getScaledWidth() {
        return (int) (sScreenWidth * sScaledFactor);
    }

    static int getScaledHeight() {
        return (int) ((sScreenHeight - sStatusBarHeight) * sScaledFactor);
    }

    /**
     * The view as drawn now, at its own size (1 x 1 before it is laid out).
     */
    static Bitmap getBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The bitmap scaled to width x height as a JPEG.
     */
    static byte[] compress(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /**
     * The activity's window below the status bar, scaled, as a JPEG.
     */
    static byte[] captureActivity(Activity activity) {
        Bitmap whole = getBitmap(activity.getWindow().getDecorView());
        int top = Math.min(sStatusBarHeight, whole.getHeight() - 1);
        Bitmap content = Bitmap.createBitmap(whole, 0, top, whole.getWidth(), whole.getHeight() - top);
        return compress(content, (int) (content.getWidth() * sScaledFactor),
                (int) (content.getHeight() * sScaledFactor));
    }
}
