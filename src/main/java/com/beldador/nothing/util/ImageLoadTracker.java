/*
 * Image loading listener whose onLoadingComplete does nothing. loadedUrls is a static list wrapped
 * by Collections.synchronizedList, so several threads can add to it at the same time.
 */
package com.beldador.nothing.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**图片加载跟踪器，当图片加载完成时，会回调
 */
class ImageLoadTracker extends SimpleImageLoadingListener {

    static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
