package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;

import me.iwf.photopicker.utils.PermissionUtils;

/**
 * Replaces PhotoPicker's PhotoPicker: a builder that starts the photo picking screen
 * (PhotoPickerActivity) for a result. The chosen file paths come back to the caller's
 * onActivityResult as the string list KEY_SELECTED_PHOTOS. Reading the photos needs the storage
 * permission: without it start() asks for it, and the caller hands the answer to
 * onRequestPermissionsResult, which calls the caller back once it is granted.
 */
public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    static final String EXTRA_GRID_COLUMN = "column";
    static final String EXTRA_SHOW_SELECTION_INDEX = "SHOW_SELECTION_INDEX";
    static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    /** The request codes that PermissionUtils asks with: camera, read storage, write storage. */
    private static final int[] PERMISSION_REQUEST_CODES = {1, 2, 3};

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /**
     * Told when the permission that start() asked for is granted, so it can start the picker
     * again.
     */
    public interface PermissionCallback {
        void onPermissionGranted();
    }

    public static class PhotoPickerBuilder {

        private int photoCount = 9;
        private int gridColumnCount = 3;
        private boolean showCamera = true;
        private boolean showGif = false;
        private boolean previewEnabled = true;
        private boolean showSelectionIndex = false;
        private ArrayList<String> selected;

        /**
         * The most photos that can be chosen.
         */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            this.gridColumnCount = columnCount;
            return this;
        }

        /**
         * Whether the grid starts with a tile that takes a new photo with the camera.
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /**
         * Whether GIF images are listed.
         */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        /**
         * Whether tapping a photo opens it large (its corner mark still selects it); otherwise a
         * tap selects it.
         */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        /**
         * Whether a chosen photo shows the order it was chosen in (1, 2, ...) instead of a tick.
         */
        public PhotoPickerBuilder setShowSelectionIndex(boolean showSelectionIndex) {
            this.showSelectionIndex = showSelectionIndex;
            return this;
        }

        /**
         * The photos already chosen; the picker opens with them chosen.
         */
        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_GRID_COLUMN, gridColumnCount);
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            intent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            intent.putExtra(EXTRA_SHOW_SELECTION_INDEX, showSelectionIndex);
            if (selected != null) {
                intent.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, selected);
            }
            return intent;
        }

        /**
         * Starts the picker for requestCode once the storage permission is held; otherwise asks
         * for it and starts nothing.
         */
        public void start(Activity activity, int requestCode) {
            if (PermissionUtils.checkReadStoragePermission(activity)) {
                activity.startActivityForResult(getIntent(activity), requestCode);
            }
        }

        /**
         * Hands on the answer to a permission request: when it is one of the picker's and all
         * was granted, the callback is told; a refusal is shown.
         */
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                               int[] grantResults, PermissionCallback callback) {
            boolean ours = false;
            for (int code : PERMISSION_REQUEST_CODES) {
                ours |= code == requestCode;
            }
            if (!ours || grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, "没有权限, 无法选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (callback != null) {
                callback.onPermissionGranted();
            }
        }
    }
}
