/*
 * Subclass of Glide's RequestOptions whose option setters return CommonRequestOptions, so a chain
 * keeps this type. Every single-letter override forwards to a named final method, and that method
 * calls the superclass version of the same override through super and casts the result back.
 * Static xxxOf factories start a chain from a new instance. The no-argument xxxOptions factories
 * build one instance per option on first use, pass it through lockOptionsDeep and keep it in a
 * static field. The apply extension methods hand the instance to GlideOptions, switching to copy()
 * first when x() returns true.
 */
package com.taltato.common.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 请求选项的子类：方法返回本类型以便链式调用，并提供 {@link GlideOptions} 中的扩展选项。
 */
public final class CommonRequestOptions extends RequestOptions implements Cloneable{

    /**
     * Caches for the no-argument static xxxOptions factories: each stays null until its factory
     * first runs, then holds that one object for the life of the class. Several fields share a
     * name with the static method that fills them, which Java allows because fields and methods
     * are looked up separately.
     */
    private static CommonRequestOptions centerCropOptions;
    private static CommonRequestOptions noAnimateOptions;
    private static CommonRequestOptions noTransformOptions;
    private static CommonRequestOptions skipMemoryCacheOptions;
    private static CommonRequestOptions retrieveOnlyOptions;
    private static CommonRequestOptions noTransitionOptions;

    /**
     * Overrides a superclass single-letter method so that a call made through a plain
     * RequestOptions reference still goes through the named method below. The return type is
     * declared RequestOptions as in the superclass, but the object returned is the one the named
     * method has cast to CommonRequestOptions.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions a(@NonNull RequestOptions options) {
      return applyOptions(options);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions a(@Nullable Resources.Theme theme) {
      return theme(theme);
    }

    /**
     * a(Class, Transformation) goes to addTransformClass while b(Class, Transformation) goes to
     * setTransformClass; each ends in the superclass method with the same letter and arguments.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions a(@NonNull Class resourceClass, @NonNull Transformation transformation) {
      return addTransformClass(resourceClass, transformation);
    }

    /**
     * The raw Transformation[] is handed to the varargs transforms as its array, so no new array
     * is built around it.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions a(@NonNull Transformation[] transformations) {
      return transforms(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull Bitmap.CompressFormat compressFormat) {
      return compressFormat(compressFormat);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull Priority priority) {
      return priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull DecodeFormat decodeFormat) {
      return decodeFormat(decodeFormat);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull DownsampleStrategy downsampleStrategy) {
      return downsample(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull Class resourceClass) {
      return resourceClass(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
      return sizeMultiplier(sizeMultiplier);
    }

    /**
     * Overload choice matters here: b(5) with an int argument resolves to this long overload,
     * because long is more specific than float, while b(0.5f) goes to sizeMultiplier.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(@IntRange(from = 0L) long value) {
      return frameTime(value);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull DiskCacheStrategy diskCacheStrategy) {
      return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull Transformation transformation) {
      return transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull Class resourceClass, @NonNull Transformation transformation) {
      return setTransformClass(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(@NonNull com.bumptech.glide.load.Key option) {
      return optionValue(option);
    }

    @Override
    @NonNull
    @CheckResult
    public <T> RequestOptions b(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
      return setOption(option, value);
    }

    /**
     * The boolean overloads b, c, d and e forward to booleanOptionB, booleanOptionC,
     * booleanOptionD and booleanOptionE respectively.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(boolean isCacheable) {
      return booleanOptionB(isCacheable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions b(int width, int height) {
      return overrideSize(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions c(@NonNull Transformation transformation) {
      return transformOptional(transformation);
    }

    /**
     * The Drawable overloads c, d and e go to placeholder, fallbackDrawable and errorDrawable. The
     * int overloads f, g and h go to placeholderRes, fallbackRes and errorRes, in the same order.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions c(@Nullable Drawable errorDrawable) {
      return placeholder(errorDrawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions c(boolean isLenient) {
      return booleanOptionC(isLenient);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions d(@Nullable Drawable errorDrawable) {
      return fallbackDrawable(errorDrawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions d(boolean isTransitive) {
      return booleanOptionD(isTransitive);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions e(@Nullable Drawable errorDrawable) {
      return errorDrawable(errorDrawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions e(boolean retrieveOnly) {
      return booleanOptionE(retrieveOnly);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions f(@DrawableRes int resourceId) {
      return placeholderRes(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions g(@DrawableRes int errorId) {
      return fallbackRes(errorId);
    }

    /**
     * Only the argument count separates this from g(int): with no argument the call becomes
     * copy(), with one int it becomes fallbackRes.
     */
    @Override
    @CheckResult
    public RequestOptions g() {
      return copy();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions h(@DrawableRes int errorId) {
      return errorRes(errorId);
    }

    /**
     * The single int goes to overrideLimit; the two-int b overload goes to overrideSize instead.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions i(int maxTime) {
      return overrideLimit(maxTime);
    }

    /**
     * Quality is annotated 0 to 100, but like the other range annotations this is a lint hint only
     * and the value passes through unchanged.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions j(@IntRange(from = 0L, to = 100L) int quality) {
      return quality(quality);
    }

    /**
     * k() and k(int) are also split by arity: no argument forwards to dontAnimate, one int to
     * timeout.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestOptions k() {
      return dontAnimate();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions k(@IntRange(from = 0L) int millis) {
      return timeout(millis);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions l() {
      return dontTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions m() {
      return skipMemoryCache();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions n() {
      return centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions o() {
      return noAnimation();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions p() {
      return fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions q() {
      return noTransformation();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions r() {
      return circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions s() {
      return centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions t() {
      return retrieveOnly();
    }

    @Override
    @NonNull
    @CheckResult
    public RequestOptions u() {
      return noTransition();
    }

    @Override
    @NonNull
    public RequestOptions v() {
      return lockOptions();
    }

    @Override
    @NonNull
    public RequestOptions w() {
      return lockOptionsDeep();
    }

  /**
   * clone goes through copy(), so the object comes from the superclass's g() rather than
   * Object.clone. Its runtime type is CommonRequestOptions whenever the cast in copy() succeeds.
   */
  @Override
  @CheckResult
  public Object clone() throws CloneNotSupportedException{
  	 return copy();
  }

	/**
	 * Each named method must call super and not this: the single-letter override of this class
	 * forwards back to the named method, so a this-call would recurse until the stack overflows.
	 * The cast succeeds only when the superclass hands back a CommonRequestOptions.
	 */
	@NonNull
	@CheckResult
	public final CommonRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier){
		return(CommonRequestOptions)super.b(sizeMultiplier);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions booleanOptionB(boolean isCacheable){
		return(CommonRequestOptions)super.b(isCacheable);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions booleanOptionC(boolean isLenient){
		return(CommonRequestOptions)super.c(isLenient);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions booleanOptionD(boolean isTransitive){
		return(CommonRequestOptions)super.d(isTransitive);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy){
		return(CommonRequestOptions)super.b(strategy);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions priority(@NonNull Priority priority){
		return(CommonRequestOptions)super.b(priority);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions placeholder(@Nullable Drawable drawable){
		return(CommonRequestOptions)super.c(drawable);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions placeholderRes(@DrawableRes int placeholderResId){
		return(CommonRequestOptions)super.f(placeholderResId);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions fallbackDrawable(@Nullable Drawable drawable){
		return(CommonRequestOptions)super.d(drawable);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions fallbackRes(@DrawableRes int fallbackResId){
		return(CommonRequestOptions)super.g(fallbackResId);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions errorDrawable(@Nullable Drawable drawable){
		return(CommonRequestOptions)super.e(drawable);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions errorRes(@DrawableRes int errorResId){
		return(CommonRequestOptions)super.h(errorResId);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions theme(@Nullable Resources.Theme theme){
		return(CommonRequestOptions)super.a(theme);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions booleanOptionE(boolean isTransitive){
			return(CommonRequestOptions)super.e(isTransitive);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions overrideSize(int width,int height){
		return(CommonRequestOptions)super.b(width,height);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions overrideLimit(int size){
		return(CommonRequestOptions)super.i(size);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions optionValue(@NonNull com.bumptech.glide.load.Key option){
		return(CommonRequestOptions)super.b(option);
	}

	/**
	 * Besides clone and the g() override, the apply extension methods call copy() to get another
	 * object to work on when x() is true.
	 */
	@CheckResult
	public final CommonRequestOptions copy(){
		return(CommonRequestOptions)super.g();
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions resourceClass(@NonNull Class<?> clazz){
		return(CommonRequestOptions)super.b(clazz);
	}

	@NonNull
	@CheckResult
	public final <T> CommonRequestOptions setOption(

			@NonNull com.bumptech.glide.load.Option<T> option,

			@NonNull T value

	){
		return(CommonRequestOptions)super.b(option,value);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions decodeFormat(@NonNull DecodeFormat decodeFormat){
		return(CommonRequestOptions)super.b(decodeFormat);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions frameTime(@IntRange(from = 0L) long frameTimeMicros){
		return(CommonRequestOptions)super.b(frameTimeMicros);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions downsample(@NonNull DownsampleStrategy strategy){
		return(CommonRequestOptions)super.b(strategy);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions timeout(@IntRange(from = 0L) int minutes){
		return(CommonRequestOptions)super.k(minutes);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions quality(@IntRange(from = 0L,to=100L) int quality){
		return(CommonRequestOptions)super.j(quality);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions compressFormat(@NonNull Bitmap.CompressFormat compressFormat){
		return(CommonRequestOptions)super.b(compressFormat);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions dontAnimate(){
		return(CommonRequestOptions)super.k();
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions dontTransform(){
		return(CommonRequestOptions)super.l();
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions skipMemoryCache(){
		return(CommonRequestOptions)super.m();
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions centerInside(){
		return(CommonRequestOptions)super.n();
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions noAnimation(){
		return(CommonRequestOptions)super.o();
	}

	@NonNull
	@CheckResult
	public final  CommonRequestOptions fitCenter(){
		return(CommonRequestOptions)super.p();
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions noTransformation(){
		return(CommonRequestOptions)super.q();
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions circleCrop(){
		return(CommonRequestOptions)super.r();
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions centerCrop(){
		return(CommonRequestOptions)super.s();
	}

	@SafeVarargs
	@NonNull
	@CheckResult
	public final CommonRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations){
		return(CommonRequestOptions)super.a(transformations);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions transform(@NonNull Transformation<Bitmap> transformation){
		return(CommonRequestOptions)super.b(transformation);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions transformOptional(@NonNull Transformation<Bitmap> transformation){
		return(CommonRequestOptions)super.c(transformation);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions retrieveOnly(){
		return(CommonRequestOptions)super.t();
	}

	@NonNull
	@CheckResult
	public final <T>CommonRequestOptions addTransformClass(@NonNull Class<T> resourceClass ,@NonNull Transformation<T> transformation ){
		return(CommonRequestOptions)super.a(resourceClass ,  transformation);
	}

	@NonNull
	@CheckResult
	public final <T>CommonRequestOptions setTransformClass(@NonNull Class<T> resourceClass ,@NonNull Transformation<T> transformation ){
		return(CommonRequestOptions)super.b(resourceClass ,  transformation);
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions noTransition(){
		return(CommonRequestOptions)super.u();
	}

	@NonNull
	@CheckResult
	public final CommonRequestOptions applyOptions(@NonNull RequestOptions options){
		return(CommonRequestOptions)super.a(options);
	}

	@NonNull
	public final CommonRequestOptions lockOptions(){
		return(CommonRequestOptions)super.v();
	}

	@NonNull
	public final CommonRequestOptions lockOptionsDeep(){
		return(CommonRequestOptions)super.w();
	}

	/**
	 * =========================  Extension  ================================
	 */
	// 默认配置（已锁定时先复制一份）
	@NonNull
	@CheckResult
	public CommonRequestOptions applyDefaults() {
	    // When x() returns true, the same call is repeated on copy() and that copy is returned in
	    // place of this instance. The recursion stops only once a copy's x() returns false.
	    if (x()) {
	        return copy().applyDefaults();
	    }
	    // GlideOptions.applyDefaults returns void and works through the object passed in, so this
	    // instance is returned to keep the chain going.
	    GlideOptions.applyDefaults(this);
	    return this;
	}

	//默认配置
	@CheckResult
	public static CommonRequestOptions applyDefaults2() {
	    // The 2 suffix on this and the other static apply methods avoids a clash with the instance
	    // method of the same parameter list, which Java forbids.
	    return new CommonRequestOptions().applyDefaults();
	}

	// 圆角变换
	@NonNull
	@CheckResult
	public CommonRequestOptions applyRoundedCorners() {
	    // Same copy-when-x() pattern as applyDefaults; no radius is passed because GlideOptions
	    // fixes it at 4 dp.
	    if (x()) {
	        return copy().applyRoundedCorners();
	    }
	    GlideOptions.applyRoundedCorners(this);
	    return this;
	}

	//圆角变换
	@CheckResult
	public static CommonRequestOptions applyRoundedCorners2() {
	    return new CommonRequestOptions().applyRoundedCorners();
	}

	// 带Radius的圆角变换
	@NonNull
	@CheckResult
	public CommonRequestOptions applyRoundedCornersWithRadius(int radius) {
	    // The radius is passed through unchanged and treated as dp by GlideOptions; for example, 8
	    // becomes DisplayUtils.dpToPx(8) pixels.
	    if (x()) {
	        return copy().applyRoundedCornersWithRadius(radius);
	    }
	    GlideOptions.applyRoundedCornersWithRadius(this,radius);
	    return this;
	}

	// 带Radius的圆角变换
	@CheckResult
	public static CommonRequestOptions applyRoundedCornersWithRadius2(int radius) {
	    return new CommonRequestOptions().applyRoundedCornersWithRadius(radius);
	}

	// 指定变换方式的圆角变换
	@NonNull
	@CheckResult
	public CommonRequestOptions applyTransformedRoundedCorners(Transformation<Bitmap> transformation, int radius) {
		 // The given transformation runs before the rounding, so passing a CenterCrop gives the
		 // same transform list as applyRoundedCornersWithRadius with the same radius.
		 if (x()) {
			 return copy().applyTransformedRoundedCorners(transformation, radius);
		 }
		 GlideOptions.applyTransformedRoundedCorners(this,transformation, radius);
		 return this;
	}

	// 指定变换方式的圆角变换
	@CheckResult
	public static CommonRequestOptions applyTransformedRoundedCorners2(Transformation<Bitmap> transformation, int radius) {
		 return new CommonRequestOptions().applyTransformedRoundedCorners(transformation, radius);
	}




	/**
	 * ======================= Static methods =======================
	 */

	@CheckResult
	public static CommonRequestOptions sizeMultiplierOf(

			@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier
	) {
		// Each xxxOf factory starts from a new instance on every call. The cached xxxOptions
		// factories below instead hand out one stored object.
		return new CommonRequestOptions().sizeMultiplier(sizeMultiplier);
	}

	@CheckResult
	public static CommonRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
		return new CommonRequestOptions().diskCacheStrategy(strategy);
	}

	@CheckResult
	public static CommonRequestOptions priorityOf(@NonNull Priority priority) {
		return new CommonRequestOptions().priority(priority);
	}

	@CheckResult
	public static CommonRequestOptions placeholderOf(@Nullable Drawable drawable) {
		return new CommonRequestOptions().placeholder(drawable);
	}

	/**
	 * @see #placeholderRes(int)
	 */
	@CheckResult
	public static CommonRequestOptions placeholderResOf(@DrawableRes int resourceId) {
		return new CommonRequestOptions().placeholderRes(resourceId);
	}

	@CheckResult
	public static CommonRequestOptions errorDrawableOf(@Nullable Drawable drawable) {
		return new CommonRequestOptions().errorDrawable(drawable);
	}

	/**
	 * @see #errorRes(int)
	 */
	@CheckResult
	public static CommonRequestOptions errorResOf(
			@DrawableRes int resourceId) {
		return new CommonRequestOptions().errorRes(resourceId);
	}

	@CheckResult
	public static CommonRequestOptions booleanOptionEOf(boolean retrieveOnly) {
		return new CommonRequestOptions().booleanOptionE(retrieveOnly);
	}

	@CheckResult
	public static CommonRequestOptions overrideSizeOf(@IntRange(from = 0L) int width,@IntRange(from = 0L) int height) {
		return new CommonRequestOptions().overrideSize(width,height);
	}

	@CheckResult
	public static CommonRequestOptions overrideLimitOf(@IntRange(from = 0L) int size) {
		return new CommonRequestOptions().overrideLimit(size);
	}

	@CheckResult
	public static CommonRequestOptions optionValueOf(@NonNull com.bumptech.glide.load.Key option) {
		return new CommonRequestOptions().optionValue(option);
	}

	@CheckResult
	public static CommonRequestOptions noAnimationOptions() {
		// Built on the first call and stored as whatever lockOptionsDeep returns. Later calls skip
		// construction and return that same object, so every caller shares it.
		if (noAnimateOptions == null) {
			noAnimateOptions = new CommonRequestOptions().noAnimation().lockOptionsDeep();
		}
		return noAnimateOptions;
	}

	@CheckResult
	public static CommonRequestOptions noTransformationOptions() {
		if (noTransformOptions == null) {
			noTransformOptions = new CommonRequestOptions().noTransformation().lockOptionsDeep();
		}
		return noTransformOptions;
	}

	@CheckResult
	public static CommonRequestOptions skipMemoryCacheOptions(
		) {
		if (skipMemoryCacheOptions == null) {
			skipMemoryCacheOptions =
					new CommonRequestOptions().skipMemoryCache().lockOptionsDeep();
		}
		return skipMemoryCacheOptions;
	}

	@CheckResult
	public static CommonRequestOptions centerCropOptions() {
		if (centerCropOptions == null) {
			centerCropOptions = new CommonRequestOptions().centerCrop().lockOptionsDeep();
		}
		return centerCropOptions;
	}

	/**
	 * Unlike the centerCrop cache above, transformOf takes a caller-supplied transformation and so
	 * builds a new instance each time.
	 */
	@CheckResult
	public static CommonRequestOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
		return new CommonRequestOptions().transform(transformation);
	}

	@CheckResult
	public static CommonRequestOptions retrieveOnlyOptions(
		) {
		if (retrieveOnlyOptions == null) {
			retrieveOnlyOptions =
					new CommonRequestOptions().retrieveOnly().lockOptionsDeep();
		}
		return retrieveOnlyOptions;
	}

	@CheckResult
	public static <T> CommonRequestOptions setOptionOf(@NonNull com.bumptech.glide.load.Option<T> option,@NonNull T value) {
		return new CommonRequestOptions().setOption(option,value);
	}

	@CheckResult
	public static CommonRequestOptions resourceClassOf(@NonNull Class<?> clazz) {
		return new CommonRequestOptions().resourceClass(clazz);
	}

	@CheckResult
	public static CommonRequestOptions decodeFormatOf(@NonNull DecodeFormat decodeFormat) {
		return new CommonRequestOptions().decodeFormat(decodeFormat);
	}

	@CheckResult
	public static CommonRequestOptions frameTimeOf(@IntRange(from = 0L) long frameTimeMicros) {
		return new CommonRequestOptions().frameTime(frameTimeMicros);
	}

	@CheckResult
	public static CommonRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
		return new CommonRequestOptions().downsample(strategy);
	}

	@CheckResult
	public static CommonRequestOptions timeoutOf(@IntRange(from = 0L) int timeout) {
		return new CommonRequestOptions().timeout(timeout);
	}

	@CheckResult
	public static CommonRequestOptions qualityOf(
			@IntRange(from = 0L, to = 100L) int value) {
		return new CommonRequestOptions().quality(value);
	}

	@CheckResult
	public static CommonRequestOptions compressFormatOf(@NonNull Bitmap.CompressFormat format) {
		return new CommonRequestOptions().compressFormat(format);
	}

	@CheckResult
	public static CommonRequestOptions noTransitionOptions(
		) {
		// Follows the same build-once pattern as the other cached factories, with noTransition as
		// the single option applied.
		if (noTransitionOptions == null) {
			noTransitionOptions =
					new CommonRequestOptions().noTransition().lockOptionsDeep();
		}
		return noTransitionOptions;
	}


}
