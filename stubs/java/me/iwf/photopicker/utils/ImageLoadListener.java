package me.iwf.photopicker.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Replaces PhotoPicker's ImageLoadListener, the displayer of its ImageLoaderHelper: an image
 * fades in the first time its uri is shown, and appears at once when shown again.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {

    private static final int FADE_IN_MS = 300;

    /** Shared by all listeners, since ImageLoaderHelper makes a new one for every load. */
    private static final Set<String> displayedUris = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && view instanceof ImageView && displayedUris.add(imageUri)) {
            FadeInBitmapDisplayer.animate(view, FADE_IN_MS);
        }
    }
}
