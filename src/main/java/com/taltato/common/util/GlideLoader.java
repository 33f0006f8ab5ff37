/*
 * Wraps Glide so a screen can start a load in one call. Every load except the fragment one goes
 * through with(), which gives null for a finishing activity, and the method then skips the load.
 * The single instance holds no state, so getInstance only hands every caller the same object. Each
 * method builds a request for the URL, adds its own options on top of the app-wide defaults, and
 * puts the result into the given view; a later load into the same view replaces an earlier one.
 */
package com.taltato.common.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads network images into image views with Glide, in the ways the screens need: plain, as a
 * bitmap, faded in, cut to a circle or rounded corners, or at a given size. The Glide defaults
 * (placeholder, error image, disk cache) come from the app's Glide module. Loads for an activity
 * that is already finishing are skipped.
 */
public class GlideLoader {

    /**
     * The mode of loadBitmapWithMode that cuts the image to a circle, as for avatars.
     */
    public static final int MODE_CIRCLE = 1;

    private static final GlideLoader INSTANCE = new GlideLoader();

    private GlideLoader() {
    }

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager != null) {
            manager.load(url).into(imageView);
        }
    }

    /**
     * Shows the image as it is, without the default transformations.
     */
    public void loadRaw(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager != null) {
            manager.load(url).apply(RequestOptions.noTransformation()).into(imageView);
        }
    }

    public void loadImageWithFade(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager != null) {
            // The cross-fade animates from whatever the view shows, such as the placeholder, to
            // the loaded image.
            manager.load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        }
    }

    public void loadImageForActivity(Activity activity, String url, ImageView imageView) {
        // Differs from loadImage only in its parameter type; the finishing check in with() still
        // applies, because an activity is a context.
        loadImage(activity, url, imageView);
    }

    public void loadImageResized(Context context, String url, ImageView imageView, int width, int height) {
        RequestManager manager = with(context);
        if (manager != null) {
            // overrideOf decodes at exactly width by height pixels instead of the view's size, so
            // pass pixels, not dp.
            manager.load(url).apply(RequestOptions.overrideOf(width, height)).into(imageView);
        }
    }

    public void loadDrawableInto(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager != null) {
            // asDrawable is the type load() uses by default, so this matches loadImage.
            manager.asDrawable().load(url).into(imageView);
        }
    }

    public void loadBitmapImage(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager != null) {
            // asBitmap decodes a single still image, so an animated GIF shows only its first
            // frame.
            manager.asBitmap().load(url).into(imageView);
        }
    }

    public void loadBitmapInActivity(Activity activity, String url, ImageView imageView) {
        loadBitmapImage(activity, url, imageView);
    }

    /**
     * Ties the load to the fragment, so it stops with it. A fragment not attached skips it.
     */
    public void loadBitmapForFragment(Fragment fragment, String url, ImageView imageView) {
        // The same finishing check that with() does for activities, applied here to the host
        // activity.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        Glide.with(fragment).asBitmap().load(url).into(imageView);
    }

    public void loadBitmapResized(Context context, String url, ImageView imageView, int width, int height) {
        RequestManager manager = with(context);
        if (manager != null) {
            manager.asBitmap().load(url).apply(RequestOptions.overrideOf(width, height)).into(imageView);
        }
    }

    /**
     * MODE_CIRCLE cuts the bitmap to a circle; any other mode crops it to the view.
     */
    public void loadBitmapWithMode(Context context, String url, ImageView imageView, int mode) {
        RequestManager manager = with(context);
        if (manager != null) {
            // Either option replaces the default transformations for this load.
            RequestOptions options = mode == MODE_CIRCLE ? RequestOptions.circleCropTransform() : RequestOptions.centerCropTransform();
            manager.asBitmap().load(url).apply(options).into(imageView);
        }
    }

    public void loadCircleImage(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager != null) {
            manager.load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    /**
     * Crops the image to the view and rounds its corners by 4 dp.
     */
    public void loadRoundedImage(Context context, String url, ImageView imageView) {
        RequestManager manager = with(context);
        if (manager != null) {
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // image; in the other order the crop would cut the rounded corners off. The radius
            // uses the system density, so 4 dp on density 3 is 12 px.
            manager.load(url)
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                            new CenterCrop(), new RoundedCorners(DisplayUtils.dpToPx(4.0F)))))
                    .into(imageView);
        }
    }

    private static RequestManager with(Context context) {
        // An activity context ties the request to that activity's lifecycle and any other context
        // ties it to the application's. A finishing activity gives null, which every caller checks
        // before loading.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        return Glide.with(context);
    }
}
