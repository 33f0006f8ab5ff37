/*
 * Static wrapper over Glide's entry points: cache directory lookups, the Glide singleton, init and
 * teardown for tests, and request managers per scope. Each getRequestManager overload passes its
 * argument to the matching Glide.with overload and casts the result to ShortVideoPlayContract. The
 * private constructor keeps the class from being instantiated.
 */
package com.taltato.common.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Glide 静态入口的封装。
 */
public final class GlideHelper {
    private GlideHelper() {}

    @Nullable
    public static File getCacheDir(@NonNull Context context) {
        // Both cache lookups are @Nullable because Glide.getPhotoCacheDir can return null.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getCacheSubDir(@NonNull Context context, @NonNull String subDirName) {
        return Glide.getPhotoCacheDir(context, subDirName);
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    @Deprecated
    public static void initGlide(Glide glide) {
    	Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlideWithOptions(@NonNull Context context, @NonNull GlideBuilder options) {
    	Glide.init(context, options);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide() {
    	Glide.tearDown();
    }

    @NonNull
    public static ShortVideoPlayContract getRequestManager(@NonNull Context context) {
        // The cast assumes Glide.with returns a ShortVideoPlayContract; if it does not, a
        // ClassCastException is thrown here.
        return (ShortVideoPlayContract) Glide.with(context);
    }

    @NonNull
    public static ShortVideoPlayContract getRequestManager(@NonNull Activity activity) {
        return (ShortVideoPlayContract) Glide.with(activity);
    }

    /**
     * Overloads are picked by the argument's static type at compile time: a FragmentActivity held
     * in an Activity variable uses the Activity overload, not this one.
     */
    @NonNull
    public static ShortVideoPlayContract getRequestManager(@NonNull FragmentActivity activity) {
        return (ShortVideoPlayContract) Glide.with(activity);
    }

    @NonNull
    public static ShortVideoPlayContract getRequestManager(@NonNull Fragment fragment) {
        return (ShortVideoPlayContract) Glide.with(fragment);
    }

    @NonNull
    public static ShortVideoPlayContract getRequestManager(@NonNull android.support.v4.app.Fragment fragment) {
        return (ShortVideoPlayContract) Glide.with(fragment);
    }

    @NonNull
    public static ShortVideoPlayContract getRequestManager(@NonNull View view) {
        return (ShortVideoPlayContract) Glide.with(view);
    }

    /**
     * with, withActivity and getContextRequestManager are the names some screens use for
     * getRequestManager.
     */
    @NonNull
    public static ShortVideoPlayContract with(@NonNull Context context) {
        // Because the parameter type is Context, an Activity passed here still goes through
        // Glide.with(Context).
        return getRequestManager(context);
    }

    @NonNull
    public static ShortVideoPlayContract withActivity(@NonNull Activity activity) {
        return getRequestManager(activity);
    }

    @NonNull
    public static ShortVideoPlayContract getContextRequestManager(@NonNull Context context) {
        return getRequestManager(context);
    }
}
