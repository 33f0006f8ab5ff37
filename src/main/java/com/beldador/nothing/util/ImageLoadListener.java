/*
 * Reacts to image loads in two ways. A successful load into an ImageView fades in over 300ms the
 * first time its uri completes in this process, and each failure is logged with its uri. The set
 * of uris shown is static, so all listener instances share it, and it is never cleared. A uri that
 * has faded once therefore appears at once from then on, even in another view. Views that are not
 * ImageViews, and loads without a bitmap, are not animated and are not recorded.
 */
package com.beldador.nothing.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Default listener for ImageLoaderHelper's loads: an image fades in the first time its uri is
 * shown, later binds of the same uri (scrolling back in a list) appear at once, and failures are
 * logged.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {

    private static final int FADE_IN_MS = 300;
    /**
     * Wrapped with Collections.synchronizedSet so each add is atomic when several loads complete
     * together.
     */
    private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && view instanceof ImageView) {
            // add returns false for a uri already present, which skips the animation on later
            // binds.
            if (displayedImages.add(imageUri)) {
                FadeInBitmapDisplayer.animate(view, FADE_IN_MS);
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogHelper.info("ImageLoadListener", "load failed: " + imageUri);
    }
}
