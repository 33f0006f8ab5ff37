/*
 * Launches the camera, gallery and crop activities from an Activity, each with its own request
 * code so onActivityResult can tell the results apart. Camera and crop output go to a fresh file
 * URI held in a public static field. The result handler must read that field before another
 * capture or crop replaces it.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片处理
 */
public class PhotoUtils {

    /**
     * Request codes passed to startActivityForResult; the calling Activity matches on them in
     * onActivityResult.
     */
    public static final int REQUEST_CAMERA = 5001;
    public static final int REQUEST_PICK = 5002;
    public static final int REQUEST_CROP = 5003;

    /**
     * Set just before each launch, because the camera and crop activities write to this file
     * instead of returning the image.
     */
    public static Uri captureUri;
    public static Uri cropUri;

    public static void captureImage(Activity context) {
        captureUri = createImageUri();
        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        i.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        context.startActivityForResult(i, REQUEST_CAMERA);
    }

    public static void pickImage(Activity context) {
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        context.startActivityForResult(i, REQUEST_PICK);
    }

    /**
     * 裁剪图片
     */
    public static void cropImage(Activity context, Uri uri, int aspectX, int aspectY) {
        cropUri = createImageUri();
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(uri, "image/*");
        i.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        i.putExtra("aspectX", aspectX);
        i.putExtra("aspectY", aspectY);
        i.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // With return-data false, the crop result is expected in cropUri rather than as a bitmap
        // in the result intent.
        i.putExtra("return-data", false);

        context.startActivityForResult(i, REQUEST_CROP);
    }

    public static Uri createImageUri() {
        // Names the file by local time to the second with no extension, so two calls within the
        // same second yield the same file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINA);
        Long time = System.currentTimeMillis();
        String timeStr = format.format(new Date(time));
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                timeStr));
    }
}
