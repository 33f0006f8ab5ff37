/*
 * Wraps the Universal Image Loader singleton: initImageLoader configures it, and the display
 * helpers hand it a URI, a target ImageView, a DisplayImageOptions set and a listener.
 * getDisplayOptions maps the OPTION_* constants to option sets that are built lazily on first
 * request and then reused from static fields. initImageLoader must run before any display or cache
 * call, because every other method goes through ImageLoader.getInstance().
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import me.iwf.photopicker.R;

public class ImageLoaderHelper
{

	/**
	 * 加载采样图片，以缓存图.
	 */
	public final static int OPTION_SAMPLED = 1001;

	/**
	 * 加载精确图片，以缓存图.
	 */
	public final static int OPTION_EXACT = 1002;

	public final static int OPTION_DISPLAY = 1004;

	public final static int OPTION_PLACEHOLDER = 1005;

	/**
	 * Selects a set that caches in memory and on disk and keeps the previous bitmap in view while
	 * loading; used for local files and drawables.
	 */
	public final static int OPTION_NO_CACHE = 1006;

	/**
	 * Each field caches the option set for one OPTION_* value and stays null until first requested
	 * through getDisplayOptions.
	 */
	private static DisplayImageOptions optionsDefault;
	private static DisplayImageOptions optionsDisplay;
	private static DisplayImageOptions optionsExact;
	private static DisplayImageOptions optionsSampled;
	private static DisplayImageOptions optionsPlaceholder;
	private static DisplayImageOptions optionsNoCache;
	private static String builderClassName = "com.wesk.mission.util.ImageLoaderBuilderUtil";

	/**
	 * 获取显示图片的配置选项.
	 *
	 * @param option
	 *            ,OPTION_* 说明的值
	 * @return the display options, or null for an unknown option
	 */
	public static DisplayImageOptions getDisplayOptions(int option)
	{
		// Each case builds its set with new Handler(), which binds to the Looper of the calling
		// thread, so the first request for each option must come from a thread with a Looper,
		// normally the main thread.
		switch (option)
		{
			// Differs from OPTION_DISPLAY only in the resetViewBeforeLoading and cacheInMemory flags.
			case OPTION_NO_CACHE:
				if (optionsNoCache == null)
				{
					optionsNoCache = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.color.__picker_C4)
							.showImageOnLoading(R.drawable.__picker_default_img)
							.showImageOnFail(R.color.__picker_C4)
							.resetViewBeforeLoading(false)
							.cacheOnDisk(true)
							.cacheInMemory(true)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.considerExifParams(true)
							.handler(new Handler())
							.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
							.build();
				}
				return optionsNoCache;
			// Carries the same settings as OPTION_DISPLAY but is cached as a separate instance;
			// displayImage requests it by its literal value 1001.
			case OPTION_SAMPLED:
				if (optionsSampled == null)
				{
					optionsSampled = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.color.__picker_C4)
							.showImageOnLoading(R.drawable.__picker_default_img)
							.showImageOnFail(R.color.__picker_C4)
							.resetViewBeforeLoading(true)
							.cacheOnDisk(true)
							.cacheInMemory(false)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.considerExifParams(true)
							.handler(new Handler())
							.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
							.build();
				}
				return optionsSampled;
			// Uses EXACTLY scaling and a rounded displayer (8) instead of IN_SAMPLE_INT with a simple one.
			case OPTION_EXACT:
				if (optionsExact == null)
				{
					optionsExact = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.color.__picker_C4)
							.showImageOnLoading(R.drawable.__picker_default_img)
							.showImageOnFail(R.color.__picker_C4)
							.resetViewBeforeLoading(true)
							.cacheOnDisk(true)
							.cacheInMemory(false)
							.imageScaleType(ImageScaleType.EXACTLY)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.considerExifParams(true)
							.handler(new Handler())
							.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(8))
							.build();
				}
				return optionsExact;
			// Like OPTION_DISPLAY except the view shows a solid colour, not the default image,
			// while loading.
			case OPTION_PLACEHOLDER:
				if (optionsPlaceholder == null)
				{
					optionsPlaceholder = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.color.__picker_C4)
							.showImageOnLoading(R.color.__picker_C7)
							.showImageOnFail(R.color.__picker_C4)
							.resetViewBeforeLoading(true)
							.cacheOnDisk(true)
							.cacheInMemory(false)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.considerExifParams(true)
							.handler(new Handler())
							.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
							.build();
				}
				return optionsPlaceholder;
			case OPTION_DISPLAY:
				if (optionsDisplay == null)
				{
					optionsDisplay = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.color.__picker_C4)
							.showImageOnLoading(R.drawable.__picker_default_img)
							.showImageOnFail(R.color.__picker_C4)
							.resetViewBeforeLoading(true)
							.cacheOnDisk(true)
							.cacheInMemory(false)
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.considerExifParams(true)
							.handler(new Handler())
							.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
							.build();
				}
				return optionsDisplay;
			default:
				if (optionsDefault == null)
				{
					optionsDefault = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.color.__picker_C4)
							.showImageOnLoading(R.drawable.__picker_default_img)
							.showImageOnFail(R.color.__picker_C4)
							.resetViewBeforeLoading(false)
							.delayBeforeLoading(400)
							.cacheInMemory(false)
							.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
							.bitmapConfig(Bitmap.Config.ARGB_8888)

							.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
							.handler(new Handler())
							.build();
				}
				return null;
		}
	}

	/** 加载手机空间图片 */
	public static String toFileUri(String pathName)
	{
		return new StringBuilder().append("file://").append(pathName).toString();
	}
    /**
     * Returns a new ImageLoadListener on every call, so no listener instance is reused across
     * loads.
     */
    public static ImageLoadingListener createDisplayer()
    {
        return new ImageLoadListener();
    }
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		// Loader threads run at priority 3, below the java.lang.Thread default of 5, so decoding
		// competes less with the UI thread.
		builder.threadPriority(3);
		// Weak references let the garbage collector reclaim cached bitmaps under memory pressure,
		// and only one decoded size per image is kept.
		builder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
		// 52428800 bytes is 50 × 1024 × 1024, a 50 MB disk cache; cached files are named by MD5
		// hashes of their keys.
		builder.diskCacheSize(52428800);
		// LIFO serves the newest request first, so images for views that just came on screen load
		// before older queued ones.
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		builder.writeDebugLogs();
		ImageLoader.getInstance().init(builder.build());
	}
	public static void clearCaches()
	{
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
	}
	/**显示网络图片*/
	public static void displayImage(final String uri, final ImageView imageView){
		// An empty uri sets a white drawable instead of issuing a request; otherwise the
		// OPTION_SAMPLED set (1001) is used.
		if (StringUtils.isEmpty(uri)) {
			imageView.setImageResource(R.drawable.white);
		} else {
			ImageLoader.getInstance().displayImage(uri, imageView, getDisplayOptions(1001), createDisplayer());
		}
	}
	/**显示网络图片*/
	public static void displayImageWithOption(final String uri, final ImageView imageView, final int diaplayOption){
		// Same empty-uri handling as displayImage, but the caller picks the set; an unknown value
		// makes getDisplayOptions return null.
		if (StringUtils.isEmpty(uri)) {
			imageView.setImageResource(R.drawable.white);
		} else {
			ImageLoader.getInstance().displayImage(uri, imageView,
					getDisplayOptions(diaplayOption), createDisplayer());
		}
	}

	/**
	 * The view's tag holds the last uri shown; with displayWithTag set, a load happens only when
	 * the tag is null or differs from uri ignoring case, so rebinding the same uri does not
	 * reload. The tag must be null or a String, or the cast throws ClassCastException.
	 */
	public static void displayImageWithTag(final String uri, final ImageView imageView, final boolean displayWithTag, final int displayOption )
	{
		if (displayWithTag)
		{
			String tag = (String) imageView.getTag();

			if (tag == null)
			{
				// Only displayOption 0 loads the file image; other values still update the tag
				// without loading.
				if(displayOption == 0)
				{
					displayFileImage(uri, imageView);
				}
				imageView.setTag(uri);
			}
			else if (!tag.equalsIgnoreCase(uri))
			{
				if(displayOption == 0)
				{
				displayFileImage(uri, imageView);
				}
				imageView.setTag(uri);
			}
		}
		else
		{
			if(displayOption == 0)
			{
			displayFileImage(uri, imageView);
			}
		}
	}

	public static void displayImageWithTagFlag(final String uri, final ImageView imageView, final boolean displayWithTag)
	{
		displayImageWithTag( uri, imageView, displayWithTag, 0);
	}

	/**显示本地文件图片*/
	public static void displayFileImage(final String uri, final ImageView imageView)
	{
		if (uri != null)
		{
			String path = ImageDownloader.Scheme.FILE.wrap(uri);


			ImageLoader.getInstance().displayImage(path, imageView,
					getDisplayOptions(OPTION_NO_CACHE), createDisplayer());
		}
	}

	/**显示本地图片的采样图*/
	public static void displayThumbnail(final String uri, final ImageView imageView)
	{
		// An empty uri leaves the view as it is, with no placeholder; otherwise the image uses
		// EXACTLY scaling and rounded corners of radius 8.
		if (StringUtils.isEmpty(uri))
		{
		} else
		{
			ImageLoader.getInstance().displayImage(uri, imageView, getDisplayOptions(OPTION_EXACT), createDisplayer());
		}
	}

	public static void displayDrawableImage(int resId, final ImageView imageView)
	{

		ImageLoader.getInstance().displayImage("drawable://" + resId, imageView,
				getDisplayOptions(ImageLoaderHelper.OPTION_NO_CACHE), createDisplayer());
	}

	public static void displayImageWithDisplayer(final String uri, final ImageView imageView, final ImageLoadingListener displayer)
	{
		// No empty-uri check here, and the caller's listener takes the place of the one
		// createDisplayer would supply.
		ImageLoader.getInstance().displayImage(uri, imageView,
				getDisplayOptions(OPTION_DISPLAY), displayer);
	}
}
