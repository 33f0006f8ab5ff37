package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Part of the replacement for the Tiny image compression library: compresses one image file into
 * a new JPEG file in the temporary (cache) folder and reports it on the main thread.
 */
public class FileCompressEngine {

    /** The longest side, in pixels, that a compressed image keeps. */
    private static final int MAX_SIDE = 1280;

    private final String source;
    private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    FileCompressEngine(String source) {
        this.source = source;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        this.options = options;
        return this;
    }

    public void compress(final FileCallback callback) {
        run(new Runnable() {
            @Override
            public void run() {
                final String outfile = compressFile(source, options);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(outfile != null, outfile);
                        }
                    }
                });
            }
        });
    }

    static void run(Runnable task) {
        Thread thread = new Thread(task, "tiny-compress");
        thread.setDaemon(true);
        thread.start();
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Returns the compressed file's path, or null when the source is no readable image.
     */
    static String compressFile(String source, Tiny.FileCompressOptions options) {
        if (source == null || !new File(source).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (decode.inSampleSize * 2) >= MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source, decode);
        if (bitmap == null) {
            return null;
        }
        // Scale the rest of the way and turn the picture upright, since re-encoding drops EXIF.
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(readRotation(source));
        Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        OutputStream out = null;
        try {
            File outfile = File.createTempFile("tiny-", ".jpg");
            out = new FileOutputStream(outfile);
            // Only the quality is read from the options here, whereas Tiny also applies the
            // options' width, height, size and outfile.
            if (!output.compress(Bitmap.CompressFormat.JPEG, options.quality, out)) {
                return null;
            }
            return outfile.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
