package com.beldador.nothing.version2.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.j;
import com.bumptech.glide.load.resource.bitmap.u;
import com.bumptech.glide.request.RequestOptions;
import com.taltato.common.util.DisplayUtils;

public class CommonGlideExtension {
    @GlideOption
    public void applyDefaultOptions(RequestOptions options) {
        options.e(true)
                .diskCacheStrategy(DiskCacheStrategy.b)
                .k()
                .u();
    }

    @GlideOption
    public void applyRoundedCorners4(RequestOptions options) {
        options.a(new Transformation[]{new j(), new u(DisplayUtils.dpToPx(4.0F))});
    }

    @GlideOption
    public void applyCornerRadius(RequestOptions options, int radius) {
        // Transformations apply in array order. radius is in dp and is converted to pixels, so 8
        // becomes dpToPx(8.0).
        options.a(new Transformation[]{new j(), new u(DisplayUtils.dpToPx(radius))});
    }

    @GlideOption
    public void applyTransformWithRadius(RequestOptions options, Transformation<Bitmap> transformation, int radius) {
        // The given transformation runs first. radius is in dp, as above.
        options.a(new Transformation[]{transformation, new u(DisplayUtils.dpToPx(radius))});
    }

}
