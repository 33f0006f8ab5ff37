/*
 * Static helpers for Android bitmaps: solid-color and watermark images, fitting an image to the
 * screen, dp/px conversion, loading from content URIs or HTTP, and writing JPEG or PNG files. The
 * save methods follow one flow: check inputs, create the target file if missing, compress into a
 * FileOutputStream, set the result and call the optional OnSaveListener, then catch any exception,
 * log it and return the result reached so far. saveBitmap makes sure the directory exists and then
 * calls saveJpeg. Only saveBitmap's early exits and saveJpegWithSizeLimit recycle the bitmap they
 * are given; the other savers leave recycling to the caller.
 */
package com.beldador.nothing.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    /**
     * Builds a 100×100 ARGB_8888 bitmap filled with one color and wraps it in a BitmapDrawable.
     * The pixel array is row-major, so index i*100+j is row i, column j, and its 10000 entries
     * cover the bitmap exactly.
     */
    public static BitmapDrawable createColorBitmapDrawable(int color) {
        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[10000];
        for (int i = 0; i < 100; i++) {
            for (int j = 0; j < 100; j++) {
                pixels[i * 100 + j] = color;
            }
        }
        // A stride of 100 equals the row width, so setPixels copies the array row after row with
        // no gaps.
        bmp.setPixels(pixels, 0, 100, 0, 0, 100, 100);
        return new BitmapDrawable(bmp);
    }

    /**
     * Converts a string such as "#RRGGBB" to an ARGB int. It replaces the first character with
     * "FF" (full alpha) and sums the digit values from right to left; t holds the place value 1,
     * 16, 256 and so on.
     */
    public static int parseHexColor(String hexValue) {
        int result = 0;
        hexValue = "FF" + hexValue.substring(1);
        int t = 1;
        // Example: "#00FF00" becomes "FF00FF00". The middle F's sit at places 16^2 and 16^3 and
        // give 0xFF00, and the leading FF fills the top byte, so the result is 0xFF00FF00.
        for (int i = hexValue.length() - 1; i >= 0; i--) {
            if (hexValue.charAt(i) == 'F' || hexValue.charAt(i) == 'f') {
                result += 15 * t;
            } else if (hexValue.charAt(i) == 'E' || hexValue.charAt(i) == 'e') {
                result += 14 * t;
            } else if (hexValue.charAt(i) == 'D' || hexValue.charAt(i) == 'd') {
                result += 13 * t;
            } else if (hexValue.charAt(i) == 'C' || hexValue.charAt(i) == 'c') {
                result += 12 * t;
            } else if (hexValue.charAt(i) == 'B' || hexValue.charAt(i) == 'b') {
                result += 11 * t;
            } else if (hexValue.charAt(i) == 'A' || hexValue.charAt(i) == 'a') {
                result += 10 * t;
            } else {
                // Decimal digits take their character code minus 48, the code of '0'.
                result += (hexValue.charAt(i) - 48) * t;
            }
            t = t * 16;
        }
        // Int arithmetic wraps modulo 2^32, so the alpha digits give the usual negative ARGB int.
        // After eight digits t reaches 16^8, which wraps to 0. Any digits further left add
        // nothing, so "#AARRGGBB" keeps its own alpha and the prefixed FF drops out.
        return result;
    }

    /**
     * Rounds half-up by adding 0.5 before the cast truncates. At density 2.0, 10.3dp gives 20.6 +
     * 0.5 = 21.1, which becomes 21px. This rounding holds for non-negative inputs.
     */
    public static int dpToPx(Context context, float dpValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dpValue * displayMetrics.density + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same half-up rounding: 21px at density 2.0 gives 10.5 + 0.5 =
     * 11dp.
     */
    public static int pxToDp(Context context, float pxValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (pxValue / displayMetrics.density + 0.5f);
    }

    /**
     * Scales src to the full screen width, keeps its aspect ratio and centers it vertically on a
     * screen-sized black ARGB_4444 bitmap. A null src is logged and returns null.
     */
    public static Bitmap centerOnScreen(Context context, Bitmap src) {
        if (src == null) {
            Log.i(TAG, "transBitmap: bitmap is null!");
            return null;
        }

        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);

        Bitmap newBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        newBitmap.eraseColor(Color.parseColor("#000000"));
        Canvas cv = new Canvas(newBitmap);

        //measure bitmap.
        float srcWidth = src.getWidth(), srcHeight = src.getHeight();
        // Example: a 500×250 source on a 1080×1920 screen gives scale 0.5, destHeight 540, top 960
        // - 270 = 690 and bottom 1230.
        float scale = srcHeight / srcWidth;
        float destWidth = screenWidth;
        float destHeight = scale * destWidth;
        int top = (int) (screenHeight / 2 - destHeight / 2.0F);
        // A source that is taller than the screen after scaling gives a negative top. Clamping top
        // to 0 and capping bottom at screenHeight fit the whole image into the screen, so it is
        // squeezed vertically rather than cropped.
        if (top <= 0) {
            top = 0;
        }
        int bottom = destHeight > screenHeight ? screenHeight : (int) (destHeight + top);
        Rect bitmapRect = new Rect(0, top, screenWidth, bottom);

        //draw bitmap in canvas.
        cv.drawBitmap(src, null, bitmapRect, null);

        //finish
        cv.save();
        cv.restore();
        return newBitmap;
    }

    /**
     * Stacks the watermark drawable above one line of text, both right-aligned. The width is the
     * wider of the icon and the text plus its 15px inset, and the height adds a 5px gap.
     */
    public static Bitmap createWatermark(Context context, String text) {
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.iv_short_video_water);
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // 白色文字画笔，字号14sp
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtils.spToPx(14));

        Rect textBoundingBox = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBoundingBox);
        int textWidth = textBoundingBox.width();
        int textHeight = textBoundingBox.height();

        // 加5个像素的间距
        int newBmpWidth = textWidth + 15 > srcWidth ? textWidth + 15 : srcWidth;
        // Example: a 120×40 icon and text bounds of 200×30 give a 215×75 bitmap. With text only
        // 50px wide, the width stays at the icon's 120.
        int newBmpHeight = srcHeight + textHeight + 5;

        // 生成带水印文字的新Bitmap
        Bitmap newBitmap = Bitmap.createBitmap(newBmpWidth, newBmpHeight, Bitmap.Config.ARGB_8888);
        // Color 0 is fully transparent, so only the icon and the text are visible.
        newBitmap.eraseColor(0);
        Canvas cv = new Canvas(newBitmap);
        Rect bitmapRect = new Rect();
        bitmapRect.left = newBmpWidth - srcWidth;
        bitmapRect.top = 0;
        bitmapRect.right = newBmpWidth;
        bitmapRect.bottom = srcHeight;
        cv.drawBitmap(src, null, bitmapRect, null);
        // drawText takes x as the left edge and y as the baseline. In the example above the text
        // starts at x = 215 - 200 - 15 = 0 with its baseline at y = 70.
        cv.drawText(text, newBmpWidth - textWidth - 15, newBmpHeight - 5, textPaint);
        cv.save();
        cv.restore();

        return newBitmap;
    }

    /**
     * 保存bitmap到jpeg文件。
     *
     * @param bitmap   将要保存的bitmap实例。
     * @param path     要确保存在的目录
     * @param fileName 保存到的文件地址
     * @return 是否被成功保存
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String path, String fileName) {
        boolean result = false;
        // On invalid input or a failed mkdirs the bitmap is recycled (if non-null) before false is
        // returned, so a caller must not reuse it after these failures.
        if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(path) || null == bitmap) {
            recycleBitmap(bitmap);
            return false;
        }
        File folder = new File(path);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                recycleBitmap(bitmap);
                return false;
            }
        }
        // fileName is handed to saveJpeg as the complete target path; path only decides which
        // directory is created. On this path the bitmap is not recycled, and no listener or media
        // scan is requested.
        result = BitmapUtil.saveJpeg(context, bitmap, fileName, null, false);
        return result;
    }

    /**
     * 保存bitmap到jpeg文件，带大小限制。保存后bitmap会被回收。
     *
     * @param bitmap      将要保存的bitmap实例。
     * @param path        保存地址
     * @param maxK        图片最大的大小。限制
     * @param listener    保存完成后的回调
     * @param isSaveMedia 未使用
     * @return 是否被成功保存
     */
    public static boolean saveJpegWithSizeLimit(Context context, Bitmap bitmap, String path, int maxK, OnSaveListener listener, boolean isSaveMedia) {
        // The byte limit is maxK * (1021 * 1024 + 1); for maxK = 1 that is 1,045,505 bytes.
        int maxLength = maxK + maxK * 1021 * 1024;
        boolean result = false;
        if (StringUtils.isEmpty(path) || null == bitmap) {
            LogHelper.info(TAG, "save bitmap wrong");
            recycleBitmap(bitmap);
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            File outfile = new File(path);
            if (!outfile.exists()) {

                if (!outfile.createNewFile()) {
                    ToastUtils.showDefaultMessage("创建文件失败，请检查SD卡是否正确配置");
                    recycleBitmap(bitmap);
                    return false;
                }
            }
            // Each oversized attempt deletes the file, recreates it and writes it again at a lower
            // quality.
            int high = 100;
            while (true) {
                fileOutputStream = new FileOutputStream(outfile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, high, fileOutputStream);
                fileOutputStream.close();

                if (outfile.length() <= maxLength) {
                    result = true;
                    if (null != listener) {
                        // The listener fires only when the size fits, and before the bitmap is
                        // recycled below.
                        listener.onSave();
                    }
                    break;
                } else {
                    outfile.delete();
                    outfile.createNewFile();
                    if (high == 0) {
                        break;
                    }
                    // The compound assignment truncates back to int: 100, 90, 81, 72 … 2, 1, 0,
                    // which is at most 29 compressions. If the quality-0 output is still too
                    // large, the loop ends with result false and an empty file left behind.
                    high *= 0.9;
                }
            }
        } catch (Exception e) {
            LogHelper.error(TAG, e.getMessage(), e);
        }

        // Every path past the early checks reaches this point, including after a caught exception,
        // so the bitmap is recycled whether or not saving succeeded.
        recycleBitmap(bitmap);
        return result;
    }

    /**
     * 扫描并更新媒体文件。
     * @param context
     * @param path
     */
    public static void scanMediaFile(Context context, String path){
        File file = new File(path);
        Intent localIntent;
        Uri localUri = Uri.parse("file://" + file.getAbsolutePath());
        localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
        context.sendBroadcast(localIntent);
    }

    /**
     * The save methods call this once, synchronously on the calling thread, after compression
     * succeeds.
     */
    public interface OnSaveListener {
        void onSave();
    }

    /**
     * 保存bitmap到jpeg文件。
     *
     * @param bitmap      将要保存的bitmap实例。
     * @param path        保存地址
     * @param listener    保存完成后的回调
     * @param isSaveMedia 是否保存为媒体文件，如果保存，会告诉系统进行媒体文件的扫描。
     * @return 是否被成功保存
     */
    public static boolean saveJpeg(Context context, Bitmap bitmap, String path, OnSaveListener listener, boolean isSaveMedia) {
        boolean result = false;
        if (StringUtils.isEmpty(path) || null == bitmap) {
            LogHelper.info(TAG, "save bitmap wrong");
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            File outfile = new File(path);
            if (!outfile.exists()) {
                if (!outfile.createNewFile()) {
                    ToastUtils.showDefaultMessage("创建文件失败，请检查SD卡是否正确配置");
                    return false;
                }
            }
            // FileOutputStream truncates an existing file, so an older file at path is overwritten
            // at quality 100. Unlike saveJpegWithSizeLimit, this method never recycles the bitmap.
            fileOutputStream = new FileOutputStream(outfile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            result = true;
            if (null != listener) {
                listener.onSave();
            }
            fileOutputStream.close();

            // context is used only here, so it may be null when isSaveMedia is false.
            if (isSaveMedia) {
                Intent localIntent;
                Uri localUri = Uri.parse("file://" + outfile.getAbsolutePath());
                localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                context.sendBroadcast(localIntent);
            }
        } catch (Exception e) {
            LogHelper.error(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Resolves a URI to a filesystem path by reading the MediaStore DATA column of the first row
     * through the application-wide context. Returns null when the query gives no cursor or no
     * rows.
     */
    public static String getPathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = MyApplication.instance2.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }

        String path = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }

    /**
     * 保存bitmap到png文件。
     *
     * @param bitmap   将要保存的bitmap实例。
     * @param path     保存到的文件地址
     * @param listener 保存成功后的回调
     * @return 是否被成功保存
     */
    public static boolean savePng(Context context, Bitmap bitmap, String path, OnSaveListener listener) {
        boolean result = false;

        if (StringUtils.isEmpty(path) || null == bitmap) {
            LogHelper.info(TAG, "save bitmap wrong");
            return false;
        }

        FileOutputStream fileOutputStream = null;
        try {
            File outfile = new File(path);
            if (!outfile.exists()) {
                if (!outfile.createNewFile()) {
                    ToastUtils.showDefaultMessage("创建文件失败，请检查SD卡是否正确配置");
                    return false;
                }
            }
            fileOutputStream = new FileOutputStream(outfile);
            // PNG is lossless, so the quality of 100 has no effect. Unlike saveJpeg, there is no
            // media-scan option, context goes unused, and the bitmap is not recycled.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            result = true;

            if (null != listener) {
                listener.onSave();
            }
            fileOutputStream.close();
        } catch (Exception e) {
            LogHelper.error(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Any exception from the content resolver or the decoder is printed and gives a null result.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 回收一个view的imageView背景图资源
     *
     * @param v 要回收imageview的view。
     */
    public static void recycleViewImage(View v) {
        if (null == v) {
            return;
        }
        // Only an ImageView that shows a BitmapDrawable is handled. Other views, including
        // containers, are left alone, and their children are not visited.
        if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap rbitmap = bd.getBitmap();
                if (rbitmap != null && !rbitmap.isRecycled()) {
                    // The image is replaced first so the view no longer holds the bitmap that is
                    // about to be recycled.
                    imageView.setImageBitmap(null);
                    rbitmap.recycle();
                }
            }
        }

    }

    /**
     * 回收bitmap，判空
     */
    public static void recycleBitmap(Bitmap bm) {
        if (null == bm) {
            return;
        }
        bm.recycle();
    }


    /**
     * Opens the connection and decodes on the calling thread, blocking until done. Returns null
     * for a malformed URL, an I/O error, or data that BitmapFactory cannot decode.
     */
    public static Bitmap loadBitmapFromUrl( String url) {

        URL _url = null;
        InputStream is = null;
        Bitmap bm =null;
        try {
            _url = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (_url == null) {
            return bm;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * 回收一个imageView的背景图资源。
     *
     * @param v ImageView
     */
    public static void recycleImageView(ImageView v) {
        if (null == v) {
            return;
        }
        Drawable drawable = v.getDrawable();
        if (null != drawable && drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bm = bd.getBitmap();
            // Unlike recycleViewImage, this leaves the recycled bitmap set on the ImageView.
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Views with no layout params, or with params that have no margins, are left unchanged.
        // requestLayout schedules a layout pass so the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
