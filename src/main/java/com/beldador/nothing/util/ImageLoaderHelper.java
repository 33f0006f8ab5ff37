/*
 * Configures Universal Image Loader and wraps its displayImage calls for ImageViews. The display
 * methods use ImageLoader.getInstance(), so init is expected to have run first. Each method picks
 * a DisplayImageOptions set by an integer type through getDisplayOptions. That method builds each
 * set on first request and keeps it in a static field for reuse. Empty URIs are handled per
 * method: some show a white drawable, some do nothing. displayTagged uses the view's tag to skip
 * reloading a URI the view already shows.
 */
package com.beldador.nothing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;

/**
 * ImageLoader 初始化，及图片 UI 加载
 */
public class ImageLoaderHelper {

    /**
     * Type codes for getDisplayOptions. Any other value, including 0, gets the fallback set.
     */
    public static final int DISPLAY_TYPE_DEFAULT = 1001; // 默认显示类型
    public static final int DISPLAY_TYPE_EXACT = 1002; // 精确缩放类型
    public static final int DISPLAY_TYPE_SAMPLE = 1004;
    public static final int DISPLAY_TYPE_WHITE = 1005; // 加载失败时显示白色
    public static final int DISPLAY_TYPE_ROUNDED = 1006;
    public static final int DISPLAY_TYPE_NO_SCALE = 1007; // 原图显示类型
    public static final int DISPLAY_TYPE_RAW = 1008;

    /**
     * Used only for the log line in init.
     */
    private static String TAG = "com.wesk.mission.util.ImageLoaderBuilderUtil";

    /**
     * Each set stays null until getDisplayOptions first asks for it, and is then reused. Each is
     * built with new Handler(), which binds to the Looper of the requesting thread. So the first
     * request for each type must come from a thread with a Looper, such as the main thread.
     */
    private static DisplayImageOptions sampleOptions;
    private static DisplayImageOptions defaultOptions;
    private static DisplayImageOptions exactOptions;
    private static DisplayImageOptions fallbackOptions;

    private static DisplayImageOptions whiteOptions;
    private static DisplayImageOptions roundedOptions;
    private static DisplayImageOptions noScaleOptions;
    private static DisplayImageOptions rawOptions;

    /**
     * 根据显示类型获取相应的显示配置对象
     */
    public static DisplayImageOptions getDisplayOptions(int displayType) {
        // Stays null for an unknown type, so the check after the switch picks the fallback set.
        DisplayImageOptions options = null;
        switch (displayType) {
            case DISPLAY_TYPE_DEFAULT:
                // Decodes with integer sampling into RGB_565 and caches on disk only. Loading
                // shows default_img; an empty URI or a failure shows colour C4.
                if (defaultOptions == null)
                    defaultOptions = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.color.C4)
                            .showImageOnLoading(R.drawable.default_img)
                            .showImageOnFail(R.color.C4)
                            .resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(false)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .considerExifParams(true).handler(new Handler())
                            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                            .build();

                options = defaultOptions;
                break;
            case DISPLAY_TYPE_EXACT:
                // EXACTLY scales the bitmap to the view's size. RoundedBitmapDisplayer(8) draws it
                // with corner radius 8. This is the only set that rounds corners.
                if (exactOptions == null)
                    exactOptions = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.color.C4)
                            .showImageOnLoading(R.drawable.default_img)
                            .showImageOnFail(R.color.C4)
                            .resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(false)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .considerExifParams(true).handler(new Handler())
                            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(8))
                            .build();

                options = exactOptions;
                break;
            case DISPLAY_TYPE_WHITE:
                // Same settings as the default set, except the view shows white while loading.
                if (whiteOptions == null)
                    whiteOptions = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.color.C4)
                            .showImageOnLoading(R.color.white)
                            .showImageOnFail(R.color.C4)
                            .resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(false)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .considerExifParams(true).handler(new Handler())
                            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                            .build();

                options = whiteOptions;
                break;
            // Uses SimpleBitmapDisplayer, so these images get no rounded corners. displayFile and
            // displayResource use this set.
            case DISPLAY_TYPE_ROUNDED:
                // Differs from the default set only in cacheInMemory(true) instead of cacheInMemory(false).
                if (roundedOptions == null)
                    roundedOptions = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.color.C4)
                            .showImageOnLoading(R.drawable.default_img)
                            .showImageOnFail(R.color.C4)
                            .resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .considerExifParams(true).handler(new Handler())
                            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                            .build();

                options = roundedOptions;
                break;
            case DISPLAY_TYPE_NO_SCALE:
                // NONE decodes at full size and ARGB_8888 uses 4 bytes per pixel, against 2 for
                // RGB_565. A 2000x1500 image therefore takes about 12,000,000 bytes in the memory
                // cache.
                if (noScaleOptions == null)
                    noScaleOptions = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.color.C4)
                            .showImageOnLoading(R.drawable.default_img)
                            .showImageOnFail(R.color.C4)
                            .resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
                            .imageScaleType(ImageScaleType.NONE)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .considerExifParams(true).handler(new Handler())
                            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                            .build();

                options = noScaleOptions;
                break;
            case DISPLAY_TYPE_RAW:
                // Sets no placeholder for loading, empty URI or failure, and does not reset the
                // view. cacheOnDisk is not called, so the builder default applies.
                if (rawOptions == null)
                    rawOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .considerExifParams(true).handler(new Handler())
                            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                            .build();

                options = rawOptions;
                break;
            case DISPLAY_TYPE_SAMPLE:
                // Built with the same settings as the default set, but held as a separate object.
                if (sampleOptions == null)
                    sampleOptions = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.color.C4)
                            .showImageOnLoading(R.drawable.default_img)
                            .showImageOnFail(R.color.C4)
                            .resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(false)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .considerExifParams(true).handler(new Handler())
                            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                            .build();

                options = sampleOptions;
                break;
        }

        // Unlike the typed sets, the fallback uses power-of-2 sampling and ARGB_8888, and passes
        // resetViewBeforeLoading(false) and delayBeforeLoading(400) instead of
        // resetViewBeforeLoading(true).cacheOnDisk(true).
        if (options == null) {
            // The fallback also does not call considerExifParams, so EXIF orientation is not
            // requested.
            if (fallbackOptions == null)
                fallbackOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.color.C4)
                        .showImageOnLoading(R.drawable.default_img)
                        .showImageOnFail(R.color.C4)
                        .resetViewBeforeLoading(false).delayBeforeLoading(400).cacheInMemory(false)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).handler(new Handler())
                        .build();

            options = fallbackOptions;
        }

        return options;
    }

    /**
     * 获取标准 File URI。
     */
    public static String toFileUri(String filePath) {
        return "file://" + filePath;
    }

    /**
     * 创建默认的 {@link ImageLoadListener}
     */
    public static ImageLoadingListener createDefaultListener() {
        // Returns a new instance on each call.
        return new ImageLoadListener();
    }

    public static void init(Context context) {

        // Loading threads run at priority 3, below Thread.NORM_PRIORITY (5). WeakMemoryCache lets
        // the garbage collector reclaim cached bitmaps under memory pressure.
        ImageLoaderConfiguration.Builder localBuilder = new ImageLoaderConfiguration.Builder(context);
        localBuilder.threadPriority(3);
        localBuilder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());

        // Keeps only one decoded size per URI in memory. Disk file names are MD5 hashes of the
        // URI.
        localBuilder.denyCacheImageMultipleSizesInMemory();
        localBuilder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        localBuilder.diskCacheSize(50 * 1024 * 1024);

        // LIFO means the most recent request loads first, for example views just scrolled into
        // sight.
        localBuilder.tasksProcessingOrder(QueueProcessingType.LIFO); // 设置图片队列策略，后进先出
        localBuilder.writeDebugLogs();

        ImageLoader.getInstance().init(localBuilder.build());
        LogHelper.info(TAG, "ImageLoader \u521d\u59cb\u5316\u5b8c\u6bd5");
    }

    /**
     * 清除缓存
     */
    public static void clearAllCaches() {
        // Clears the disk cache and then the memory cache. Later loads refetch from the source.
        ImageLoader.getInstance().clearDiskCache();

        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 显示原图
     */
    public static void displayOriginal(String imageURI, ImageView imageView) {
        // Attaches no listener. Full-size images use the most memory of all the sets.
        ImageLoader.getInstance().displayImage(imageURI, imageView, getDisplayOptions(DISPLAY_TYPE_NO_SCALE));
    }

    /**
     * 显示原图: the picture's url, or none for a null picture.
     */
    public static void displayOriginal(PictureInfo pictureInfo, ImageView imageView) {
        displayOriginal(pictureInfo == null ? null : pictureInfo.getUrl(), imageView);
    }

    /**
     * Attaches no listener, and the RAW set defines no placeholders.
     */
    public static void displayRaw(String imageURI, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imageURI, imageView, getDisplayOptions(DISPLAY_TYPE_RAW));
    }


    /**
     * 使用默认配置显示图片，地址为空时显示白图
     */
    public static void displayDefault(String imageURI, ImageView imageView) {
        // Only a URI that StringUtils.isEmpty does not report as empty reaches the loader.
        // Otherwise the white drawable is set directly.
        if (!StringUtils.isEmpty(imageURI)) {
            ImageLoader.getInstance().displayImage(imageURI, imageView, getDisplayOptions(DISPLAY_TYPE_DEFAULT), createDefaultListener());
        } else {
            imageView.setImageResource(R.drawable.white);
        }
    }

    /**
     * 根据显示类型显示图片
     */
    public static void displayWithType(String imageURI, ImageView imageView, int type) {
        // Same flow as displayDefault, with the options chosen by the caller's type. Unknown types
        // get the fallback set.
        if (!StringUtils.isEmpty(imageURI)) {
            ImageLoader.getInstance().displayImage(imageURI, imageView, getDisplayOptions(type), createDefaultListener());
        } else {
            imageView.setImageResource(R.drawable.white);
        }
    }

    public static void displayTagged(String imageURI, ImageView imageView, boolean tag, int displayType) {
        if (tag) {
            // The tag must be a String or null. Any other tag type throws ClassCastException here.
            String key = (String) imageView.getTag();
            if (key == null) {
                if (displayType == 0) {
                    ImageLoaderHelper.displayDefault(imageURI, imageView);
                } else {
                    ImageLoaderHelper.displayWithType(imageURI, imageView, displayType);
                }
                imageView.setTag(imageURI);
            } else {
                // equalsIgnoreCase(null) is false, so a null URI after a tagged one triggers a
                // load and clears the tag.
                if (!key.equalsIgnoreCase(imageURI)) {
                    if (displayType == 0) {
                        ImageLoaderHelper.displayDefault(imageURI, imageView);
                    } else {
                        ImageLoaderHelper.displayWithType(imageURI, imageView, displayType);
                    }
                    imageView.setTag(imageURI);
                }
            }
        } else {
            // With tag false, every call loads and the tag is left unchanged.
            if (displayType == 0) {
                ImageLoaderHelper.displayDefault(imageURI, imageView);
            } else {
                ImageLoaderHelper.displayWithType(imageURI, imageView, displayType);
            }
        }
    }

    /**
     * Passes 0, which routes to displayDefault.
     */
    public static void displayTaggedDefault(String imageURI, ImageView imageView, boolean tag) {
        ImageLoaderHelper.displayTagged(imageURI, imageView, tag, 0);
    }

    public static void displayPicture(PictureInfo pictureInfo, ImageView imageView) {
        if (pictureInfo != null) {
            String sourceUrl = pictureInfo.getUrl();
            if (StringUtils.isNullOrEmpty(pictureInfo.getKey())) {
                sourceUrl = ImageDownloader.Scheme.FILE.wrap(sourceUrl);
            }

            ImageLoader.getInstance().displayImage(sourceUrl, imageView, getDisplayOptions(DISPLAY_TYPE_DEFAULT), createDefaultListener());
        }
    }

    public static void displayFile(String filepath, ImageView imageView) {
        // A null path does nothing. An empty path is still wrapped and handed to the loader.
        if (filepath != null) {
            filepath = ImageDownloader.Scheme.FILE.wrap(filepath);
            ImageLoader.getInstance().displayImage(filepath, imageView, getDisplayOptions(DISPLAY_TYPE_ROUNDED), createDefaultListener());
        }
    }

    /**
     * 使用精确缩放配置显示图片
     */
    public static void displayThumbnail(String imageURI, ImageView imageView) {
        // An empty URI does nothing, so the view keeps whatever it showed before.
        if (!StringUtils.isEmpty(imageURI)) {
            ImageLoader.getInstance().displayImage(imageURI, imageView, getDisplayOptions(DISPLAY_TYPE_EXACT), createDefaultListener());
        }
    }

    public static void displayResource(int resourceId, ImageView imageView) {
        String imageURI = "drawable://" + resourceId;
        ImageLoader.getInstance().displayImage(imageURI, imageView, getDisplayOptions(DISPLAY_TYPE_ROUNDED), createDefaultListener());
    }

    public static void displayWithListener(String imageURI, ImageView imageView, ImageLoadingListener listener) {
        // The caller supplies the listener in place of a new ImageLoadListener.
        ImageLoader.getInstance().displayImage(imageURI, imageView, getDisplayOptions(DISPLAY_TYPE_SAMPLE), listener);
    }
}
