/*
 * Glide module that sets app-wide default request options: the colour resource C6 stands in while
 * loading, on error and when the model is null, disk caching is off, and Glide does not parse
 * modules from the manifest.
 */
package com.taltato.common.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.example.common.R;

/**
 * Glide 全局配置类。
 */
public class CommonAppGlideModel extends AppGlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {

		super.applyOptions(context, builder);
	    // 全局默认选项参数
		RequestOptions requestOptions = new RequestOptions();

		requestOptions.error(R.color.C6);
		requestOptions.placeholder(R.color.C6);
		requestOptions.fallback(R.color.C6);
		requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

	    builder.setDefaultRequestOptions(requestOptions);
	}

	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}
}
