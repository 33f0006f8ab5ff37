/*
 * Swaps Glide's request builders for Requests that carry the app's option methods, by overriding
 * as(), which the manager's typed load paths go through. Each app option builds a fresh
 * RequestOptions, lets CommonGlideExtension or GlideOptions fill it, and merges it into the
 * builder. It then returns that same builder typed as Request, so chains can continue. The
 * overrides of load and of the plain options only narrow the return type, and the superclass does
 * their work. asBitmap is the one call that leaves the current builder: it starts a new load of
 * the last loaded url.
 */
package com.taltato.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.beldador.nothing.version2.glide.CommonGlideExtension;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * The request manager that GlideHelper hands out: Glide builds it for every screen through the
 * app's Glide module, and its loads are Requests, which add the app's own options (the
 * GlideOption methods of CommonGlideExtension and GlideOptions) to the usual ones.
 */
public class ShortVideoPlayContract extends RequestManager {

    public ShortVideoPlayContract(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                  @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> Request<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every builder this manager makes is created here, so each Request is handed this
        // manager, which asBitmap later relies on.
        return new Request<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public Request<Drawable> load(@Nullable String url) {
        // The cast holds because the superclass builds this load through as(), which returns a
        // Request.
        return (Request<Drawable>) super.load(url);
    }

    /**
     * A load with the app's options. The plain options called before one of them keep this type,
     * so they can be chained in any order.
     */
    public static class Request<TranscodeType> extends RequestBuilder<TranscodeType> {

        /**
         * Kept so asBitmap can start a new load from the same manager; in the shown code it is
         * always the ShortVideoPlayContract that built this Request.
         */
        private final RequestManager requestManager;
        /**
         * The string passed to the last load(String) on this builder; it is null until then.
         */
        private String url;

        Request(@NonNull Glide glide, @NonNull RequestManager requestManager,
                @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
            super(glide, requestManager, transcodeClass, context);
            this.requestManager = requestManager;
        }

        @NonNull
        @Override
        public Request<TranscodeType> load(@Nullable String url) {
            // Stored before delegating so that asBitmap can repeat the same source.
            this.url = url;
            return (Request<TranscodeType>) super.load(url);
        }

        /**
         * The same url loaded as a bitmap, without the options set so far.
         */
        public Request<Bitmap> asBitmap() {
            // The cast holds only when the manager is a ShortVideoPlayContract, whose as() makes
            // Requests. If load(String) was never called, url is null and null is what gets passed
            // to load.
            return (Request<Bitmap>) requestManager.asBitmap().load(url);
        }

        /**
         * The app's default options (CommonGlideExtension.applyDefaultOptions).
         */
        public Request<TranscodeType> applyDefaultOptions() {
            // A new RequestOptions per call keeps each option method independent of the others.
            // apply merges it into this builder and returns that builder, which makes the cast
            // valid.
            RequestOptions options = new RequestOptions();
            new CommonGlideExtension().applyDefaultOptions(options);
            return (Request<TranscodeType>) apply(options);
        }

        /**
         * Corners rounded by 4 dp (CommonGlideExtension.applyRoundedCorners4).
         */
        public Request<TranscodeType> applyRoundedCorners4() {
            RequestOptions options = new RequestOptions();
            new CommonGlideExtension().applyRoundedCorners4(options);
            return (Request<TranscodeType>) apply(options);
        }

        /**
         * Corners rounded by radius dp (CommonGlideExtension.applyCornerRadius).
         */
        public Request<TranscodeType> applyCornerRadius(int radius) {
            RequestOptions options = new RequestOptions();
            new CommonGlideExtension().applyCornerRadius(options, radius);
            return (Request<TranscodeType>) apply(options);
        }

        /**
         * Corners rounded by 4 dp (GlideOptions.applyRoundedCorners).
         */
        public Request<TranscodeType> applyRoundedCorners() {
            RequestOptions options = new RequestOptions();
            GlideOptions.applyRoundedCorners(options);
            return (Request<TranscodeType>) apply(options);
        }

        /**
         * Corners rounded by radius dp (GlideOptions.applyRoundedCornersWithRadius).
         */
        public Request<TranscodeType> roundCorners(int radius) {
            RequestOptions options = new RequestOptions();
            GlideOptions.applyRoundedCornersWithRadius(options, radius);
            return (Request<TranscodeType>) apply(options);
        }

        @NonNull
        @Override
        public Request<TranscodeType> centerCrop() {
            return (Request<TranscodeType>) super.centerCrop();
        }

        @NonNull
        @Override
        public Request<TranscodeType> fitCenter() {
            return (Request<TranscodeType>) super.fitCenter();
        }

        @NonNull
        @Override
        public Request<TranscodeType> circleCrop() {
            return (Request<TranscodeType>) super.circleCrop();
        }

        @NonNull
        @Override
        public Request<TranscodeType> dontAnimate() {
            return (Request<TranscodeType>) super.dontAnimate();
        }
    }
}
