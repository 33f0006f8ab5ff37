/*
 * Sets Glide's app-wide default request options: the C6 color resource stands in while loading, on
 * load error and for a null model, and by default requests neither write to nor read from the disk
 * cache.
 */
package com.beldador.nothing.version2.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.beldador.nothing.R;

public class CommonAppGlideModel extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        // Glide does not look for modules declared in the manifest.
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder registry) {
        super.applyOptions(context, registry);

        RequestOptions options = new RequestOptions()
                .error(R.color.C6)
                .placeholder(R.color.C6)
                .fallback(R.color.C6)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        registry.setDefaultRequestOptions(options);
    }
}
