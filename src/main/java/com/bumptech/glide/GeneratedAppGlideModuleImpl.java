/*
 * Forwards Glide's option, component and manifest-parsing hooks to a single CommonAppGlideModel
 * instance, excludes no other modules, and gives Glide a request manager factory whose every build
 * call returns a new ShortVideoPlayContract.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.taltato.common.glide.CommonAppGlideModel;
import com.taltato.common.glide.ShortVideoPlayContract;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide looks up by this name at its start to find the app's Glide module. Glide's
 * annotation processor writes it when it runs; this build does not run it, so it is written
 * here: it hands Glide the settings of CommonAppGlideModel and makes every request manager a
 * ShortVideoPlayContract, as GlideHelper expects.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * One instance, created with this object and used for every delegated hook.
     */
    private final CommonAppGlideModel appGlideModule = new CommonAppGlideModel();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules from the manifest follows the model's answer.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no other module classes.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // A new ShortVideoPlayContract for each build call, made from the four values
                // Glide passes.
                return new ShortVideoPlayContract(glide, lifecycle, treeNode, context);
            }
        };
    }
}
