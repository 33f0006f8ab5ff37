package me.iwf.photopicker.utils;

import android.Manifest;

/**
 * Replaces PhotoPicker's PermissionConstants: the permissions that PermissionUtils requests for
 * reading the photos, saving a taken photo and using the camera.
 */
public class PermissionConstants {

    public static final String[] READ_STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] WRITE_STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
}
