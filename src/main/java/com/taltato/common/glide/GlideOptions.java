/*
 * Static @GlideOption helpers that set options on the RequestOptions passed in. One turns off
 * memory and disk caching, hardware bitmaps and animation. Three set a transform list ending in
 * RoundedCorners, with a dp radius converted by DisplayUtils.dpToPx. CommonRequestOptions' apply
 * methods call them directly.
 */
package com.taltato.common.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.taltato.common.util.DisplayUtils;

/**
 * 自定义的 Glide 选项扩展。
 */
@GlideExtension
public class GlideOptions {

   private GlideOptions(){}

   @GlideOption
   public static void applyDefaults(RequestOptions options) {
	   // The chain's return value is dropped, so only changes made to the passed options object
	   // take effect.
	   options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).disallowHardwareConfig().dontAnimate();
   }

   @GlideOption
   public static void applyRoundedCorners(RequestOptions options) {
	   // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image.
	   options
	            .transforms(new Transformation[]{
	            		new CenterCrop(),
			            		new RoundedCorners(DisplayUtils.dpToPx(4.0F))

	               });
   }

   @GlideOption
   public static void applyRoundedCornersWithRadius(RequestOptions options, int radius) {
	   options
	            .transforms(new Transformation[]{
	            		new CenterCrop(),
	            		new RoundedCorners(DisplayUtils.dpToPx(radius))

	               });
   }

   /**
    * 在指定的变换之后再加上圆角。
    */
   @GlideOption
   public static void applyTransformedRoundedCorners(RequestOptions options, Transformation<Bitmap> transformation, int radius) {
	   options
	            .transforms(new Transformation[]{
			            		transformation,
			            		new RoundedCorners(DisplayUtils.dpToPx(radius))
	               });
   }
}
