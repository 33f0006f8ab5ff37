/*
 * Static helpers for local images: decode a file into a Bitmap, pick an ImageView scale type from
 * a picture's width and height, and read an image's pixel size without decoding its pixels. The
 * three methods are independent and share no state.
 */
package com.beldador.nothing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taltato.common.module.response.PictureInfo;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtil2 {

    /**
     * 获取位图实例
     *
     * @return Bitmap
     */
    public static Bitmap decodeBitmap(String imagePath) {
        Bitmap bitmap = null;
        // Try-with-resources closes the stream on both paths. An IOException, such as a missing
        // file, is printed and null is returned. Data that BitmapFactory cannot decode also yields
        // null.
        try (FileInputStream in = new FileInputStream(imagePath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bitmap;
    }

    /**
     * 根据图片的尺寸设置图片的显示类型
     */
    public static void applyScaleType(PictureInfo pictureInfo, ImageView imageView) {
        try {
            // Square or landscape pictures fill the view by cropping (800x600 or 500x500 gives
            // CENTER_CROP). Portrait pictures are shown whole (600x800 gives FIT_CENTER).
            if (pictureInfo.getWidth() >= pictureInfo.getHeight()) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } catch (Exception e) {
            if (imageView != null) {
                try {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } catch (Exception ex) {

                }
            }
        }
    }

    public static int[] getImageSize(String filePath) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only reads the header and fills outWidth and
        // outHeight. If the file cannot be read, both are -1, so callers get {-1, -1}.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        size[0] = options.outWidth;
        size[1] = options.outHeight;

        return size;
    }
}
