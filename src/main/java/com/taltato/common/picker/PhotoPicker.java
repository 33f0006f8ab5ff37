/*
 * Opens a popup with an optional title and camera, gallery and cancel options, then gets a Bitmap
 * back through the activity's result callbacks. Camera use first goes through PermissionHelper,
 * which calls back onPermissionGranted and then starts the capture. Gallery picks are decoded in
 * two passes from the content resolver, halving the resolution until both sides fit MAX_SIDE.
 * Either result may then be centre-cropped to the builder's size before the listener gets it.
 */
package com.taltato.common.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.PermissionHelper;
import com.taltato.common.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a photo or pick one from the gallery, from a popup with its title and the
 * two choices, and hands the picture to the listener as a bitmap. The activity passes its
 * onActivityResult and onRequestPermissionsResult calls on to the picker, which uses its own
 * request codes. A cancelled or unreadable pick reports nothing. With a crop size, the picture is
 * centre-cropped and scaled to it first.
 */
public class PhotoPicker implements PermissionHelper.PermissionCallback {

    /**
     * The folder the app keeps its pictures in, ending with a separator.
     */
    public static final String SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/NOTHING/";

    /**
     * The three codes must differ from each other and from every other request code the activity
     * uses. The forwarded callbacks tell requests apart only by these values.
     */
    private static final int REQUEST_CAMERA = 0x5101;
    private static final int REQUEST_GALLERY = 0x5102;
    private static final int PERMISSION_CAMERA = 0x5103;
    /**
     * Gallery pictures are scaled down until both sides fit this size.
     */
    private static final int MAX_SIDE = 1080;

    /**
     * Used to build views, start activities and open content streams, so the picker lives no
     * longer than this activity.
     */
    private final Activity activity;
    private final String title;
    private final Builder.OnPhotoPickedListener listener;
    private final PermissionHelper permissionHelper;
    private final int cropWidth;
    private final int cropHeight;
    /**
     * Null until show runs; each show replaces it with a new popup.
     */
    private PopupWindow popupWindow;

    /**
     * Copies the builder's values, so later builder calls do not change this picker. It registers
     * itself as the helper's callback so permission results come back to onPermissionGranted.
     */
    private PhotoPicker(Builder builder) {
        this.activity = builder.activity;
        this.title = builder.title;
        this.listener = builder.listener;
        this.cropWidth = builder.cropWidth;
        this.cropHeight = builder.cropHeight;
        this.permissionHelper = new PermissionHelper(activity, this);
    }

    /**
     * Shows the choices in a popup placed like PopupWindow.showAtLocation, and returns this
     * picker.
     */
    public PhotoPicker show(View anchor, int gravity, int x, int y) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // A null or empty title adds no row; otherwise the title is a grey, non-clickable row
        // above the choices.
        if (!StringUtils.isEmpty(title)) {
            TextView titleView = option(title);
            titleView.setTextColor(Color.GRAY);
            content.addView(titleView);
        }
        TextView camera = option("拍照");
        // Closes the popup first, then asks for the camera permission; the camera itself starts
        // only in onPermissionGranted.
        camera.setOnClickListener(v -> {
            dismiss();
            permissionHelper.requestPermissions(PERMISSION_CAMERA, Manifest.permission.CAMERA);
        });
        content.addView(camera);
        TextView gallery = option("从相册选择");
        // Closes the popup and opens the image picker; its result arrives through onActivityResult
        // with REQUEST_GALLERY.
        gallery.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        });
        content.addView(gallery);
        TextView cancel = option("取消");
        cancel.setOnClickListener(v -> dismiss());
        content.addView(cancel);

        // The last argument makes the popup focusable. Together with the background and outside
        // touchable set next, a touch outside or Back closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchor, gravity, x, y);
        return this;
    }

    /**
     * Safe to call before show or twice: it acts only when a popup exists and is showing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called by PermissionHelper once access is granted. Only PERMISSION_CAMERA starts a capture,
     * and other codes do nothing.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == PERMISSION_CAMERA) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    /**
     * The activity must forward this call. Otherwise the helper never learns the result and the
     * camera never opens.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Takes the result of the camera or the gallery; results of other requests are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel, an empty result or a missing listener returns before any decoding, so no work
        // is done when no one would get the picture.
        if (resultCode != Activity.RESULT_OK || data == null || listener == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            // With no output Uri, the camera app returns its picture as a small Bitmap under the
            // data extra. The instanceof check also covers a missing extra or one of another type.
            Bundle extras = data.getExtras();
            Object picture = extras == null ? null : extras.get("data");
            if (picture instanceof Bitmap) {
                bitmap = (Bitmap) picture;
            }
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            bitmap = decode(data.getData());
        } else {
            return;
        }
        // A null bitmap, from a failed decode or a missing extra, reaches no listener.
        if (bitmap != null) {
            // Applied only when both sides are positive; the builder's default of 0 skips it.
            // extractThumbnail returns exactly cropWidth by cropHeight: a 1000x750 picture cropped
            // to 200x200 keeps its centre 750x750 square, scaled down to 200.
            if (cropWidth > 0 && cropHeight > 0) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, cropWidth, cropHeight);
            }
            listener.onPhotoPicked(bitmap);
        }
    }

    /**
     * Returns null on an unreadable Uri, a failed stream or a denied read, so onActivityResult
     * skips the listener.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight and returns no bitmap, so the full
            // image is never held in memory just to measure it.
            options.inJustDecodeBounds = true;
            readBitmap(uri, options);
            int sample = 1;
            // Doubles the sample until both reduced sides fit, so it stays a power of two. A
            // 4000x3000 image goes 1, 2, 4, giving about 1000x750. Sizes that could not be read
            // are not above MAX_SIDE, so the sample stays 1.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            // A fresh Options clears inJustDecodeBounds, so this pass decodes pixels. The stream
            // is opened again because the first pass used up the earlier one.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return readBitmap(uri, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private Bitmap readBitmap(Uri uri, BitmapFactory.Options options) throws IOException {
        // The resolver can return null for a Uri it cannot open; that becomes a null bitmap rather
        // than an exception.
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Builds one popup row: centred 16sp black text with 14 dp of padding on every side, converted
     * to pixels through DisplayUtils.
     */
    private TextView option(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dpToPx(14);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Sets up a PhotoPicker for an activity.
     */
    public static class Builder {

        /**
         * Gets the picture the user took or picked.
         */
        public interface OnPhotoPickedListener {
            void onPhotoPicked(Bitmap bitmap);
        }

        private final Activity activity;
        private String title;
        private OnPhotoPickedListener listener;
        /**
         * Both stay 0 until setCropSize is called, which leaves pictures uncropped.
         */
        private int cropWidth;
        private int cropHeight;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Both values must be positive for cropping to take effect; zero or negative in either
         * turns it off.
         */
        public Builder setCropSize(int width, int height) {
            this.cropWidth = width;
            this.cropHeight = height;
            return this;
        }

        /**
         * Without a listener, onActivityResult returns at once and no picture is decoded.
         */
        public Builder setOnPhotoPickedListener(OnPhotoPickedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * May be called more than once; each picker copies the current values and owns its own
         * PermissionHelper.
         */
        public PhotoPicker build() {
            return new PhotoPicker(this);
        }
    }
}
