/*
 * Compares a server-supplied version against the installed versionCode, asks the user to confirm
 * an update, obtains write-storage permission and then hands the download URL and target file to
 * DownLoadService. hasNewVersion must run first, because it stores the info that showUpdateDialog
 * and startDownload read, and both do nothing while that info is null. The owning activity has to
 * forward its permission results to onRequestPermissionsResult, since PermissionHelper was built
 * with this object as its callback and onPermissionGranted is where the download starts.
 */
package com.beldador.nothing.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.beldador.nothing.module.model.dto.response.APPInforResponseDTO;
import com.beldador.nothing.server.DownLoadService;
import com.beldador.nothing.widget.ConfirmDialog;
import com.taltato.common.util.PermissionHelper;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.io.File;

public class AppUpdater implements PermissionHelper.PermissionCallback {

    private APPInforResponseDTO appInfo = null;

    private Activity activity;

    private PermissionHelper permissionHelper;

    /**
     * Public and mutable, so any caller can change the base name; by default the APK is saved as
     * download/icon.apk under external storage.
     */
    public static String apkFileName = "icon";

    public AppUpdater(Activity mActivity) {
        activity = mActivity;
        permissionHelper = new PermissionHelper(activity, this);
    }

    /**
     * Keeps mInfo even when it returns false. A server versionCode that is null or not an integer
     * ends in the catch and gives false; for example, server 12 against installed 11 gives true,
     * and 11 against 11 gives false.
     */
    public boolean hasNewVersion(APPInforResponseDTO mInfo) {
        appInfo = mInfo;
        int versionCode = getVersionCode(activity);
        try {
            int i = Integer.valueOf(mInfo.getVersionCode());
            if (i > versionCode) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns 0 if the package lookup fails, which makes any positive server version count as
     * newer.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return versionCode;
    }

    public void showUpdateDialog() {
        if (appInfo == null) {
            return;
        }
        new ConfirmDialog()
                .setTitle("更新提醒")
                .setCancelable(true)
                .show(
                        activity,
                        "" + StringUtils.toSafeString(appInfo.getDescription()),
                        "取消",
                        "更新",
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (permissionHelper != null) {
                                    permissionHelper.requestPermission(WRITE_STORAGE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                            }
                        });
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The only request code this class asks for, and onPermissionGranted starts the download
     * without checking which code came back.
     */
    public static final int WRITE_STORAGE_REQUEST_CODE = 7;

    private void startDownload() {
        if (appInfo == null || activity == null) {
            return;
        }
        String sdpath = Environment.getExternalStorageDirectory() + "/download";
        File file = new File(sdpath);
        if (!file.exists()) {
            file.mkdir();
        }
        Intent intent = new Intent(activity, DownLoadService.class);
        intent.putExtra("download_url", appInfo.getDownloadUrl() + "");
        intent.putExtra("save_path", sdpath + "/" + apkFileName + ".apk");
        activity.startService(intent);
        ToastUtils.show("正在下载");
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        startDownload();
    }
}
