package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for Umeng share's UMImage: an image to share, given by URL or by drawable resource.
 */
public class UMImage extends BaseMediaObject {
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Unlike Umeng's UMImage, the URL is dropped.
     */
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resourceId) {
    }
}
