package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the Luban image compression library (top.zibin.luban): Luban.with(context)
 * .load(paths).ignoreBy(kb).get() compresses each image, on the calling thread, into a JPEG in the
 * app's cache folder. Files no larger than the ignoreBy size are returned as they are.
 */
public class Luban {

    /** The longest side, in pixels, that a compressed image keeps. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreSizeKb = 100;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            this.paths.add(path);
            return this;
        }

        public Builder load(List<String> paths) {
            this.paths.addAll(paths);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        /**
         * The output files in the order of the loaded paths.
         */
        public List<File> get() throws IOException {
            // This stub writes into the app's internal cache folder. Luban by default puts
            // luban_disk_cache under the external cache folder.
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            List<File> files = new ArrayList<>();
            for (String path : paths) {
                File source = new File(path);
                if (source.length() <= ignoreSizeKb * 1024L) {
                    files.add(source);
                } else {
                    files.add(compress(source, new File(dir, System.nanoTime() + ".jpg")));
                }
            }
            return files;
        }

        private static File compress(File source, File target) throws IOException {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), bounds);
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = 1;
            // The sample size doubles while half the longest side still reaches MAX_SIDE, so a
            // 4000x3000 photo decodes at size 2, as 2000x1500. Luban instead picks the sample size
            // from the ratio of the image's sides and its long side.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (decode.inSampleSize * 2) >= MAX_SIDE) {
                decode.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), decode);
            if (bitmap == null) {
                throw new IOException("Not an image: " + source);
            }
            // Re-encoding drops EXIF, so the picture is turned upright here.
            Matrix matrix = new Matrix();
            matrix.postRotate(readRotation(source.getPath()));
            Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            OutputStream out = new FileOutputStream(target);
            try {
                if (!output.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                    throw new IOException("Cannot encode " + source);
                }
            } finally {
                out.close();
            }
            return target;
        }

        private static int readRotation(String path) throws IOException {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
    }
}
