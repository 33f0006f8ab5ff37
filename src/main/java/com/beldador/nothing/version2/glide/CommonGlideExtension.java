/*
 * Glide's annotation processor turns these @GlideOption methods into chainable options on the
 * generated request API, and each one changes the RequestOptions it is given. Radii arrive in dp
 * and are converted to pixels with DisplayUtils.
 */
package com.beldador.nothing.version2.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.taltato.common.util.DisplayUtils;

public class CommonGlideExtension {
    @GlideOption
    public void applyDefaultOptions(RequestOptions options) {
        // Bypasses both the memory and disk caches, keeps bitmaps out of hardware config so their
        // pixels stay readable, and drops the fade animation.
        options.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .disallowHardwareConfig()
                .dontAnimate();
    }

    @GlideOption
    public void applyRoundedCorners4(RequestOptions options) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped shape.
        options.transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(DisplayUtils.dpToPx(4.0F))});
    }

    @GlideOption
    public void applyCornerRadius(RequestOptions options, int radius) {
        options.transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(DisplayUtils.dpToPx(radius))});
    }

    @GlideOption
    public void applyTransformWithRadius(RequestOptions options, Transformation<Bitmap> transformation, int radius) {
        options.transforms(new Transformation[]{transformation, new RoundedCorners(DisplayUtils.dpToPx(radius))});
    }

}
