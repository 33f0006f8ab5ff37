/*
 * Checks a storage or camera permission and, when it is missing, starts the runtime request,
 * returning whether it is already granted.
 */
package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtils
{

	// 读取存储权限申请
	public static boolean checkReadStoragePermission(Activity activity)
	{
		// 版本判断。当手机系统小于 16 时，无需判断权限
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			// Runtime checks are skipped below API 16, where READ_EXTERNAL_STORAGE did not yet
			// exist.
			return true;
		}
		boolean hasPermission = (ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

		// A false return means the request is pending; the outcome arrives in the activity's
		// onRequestPermissionsResult with request code 2.
		if (!hasPermission)
		{
			// 没有权限,申请权限
			ActivityCompat
					.requestPermissions(activity, PermissionConstants.READ_STORAGE_PERMISSIONS, 2);
		}
		return hasPermission;
	}
	public static boolean checkWriteStoragePermission(Fragment fragment)
	{

		boolean hasPermission = (ContextCompat.checkSelfPermission(fragment.getContext(),
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

		// Requested through the fragment, so the result with code 3 reaches the fragment's
		// onRequestPermissionsResult; the camera check works the same way with code 1.
		if (!hasPermission)
		{
			// 没有权限,申请权限
			fragment.requestPermissions(PermissionConstants.WRITE_STORAGE_PERMISSIONS,
					3);
		}
		return hasPermission;
	}
public static boolean checkCameraPermission(Fragment fragment)
{

	boolean hasPermission = (ContextCompat.checkSelfPermission(fragment.getContext(),
			android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

	if (!hasPermission)
	{
		// 没有权限,申请权限
		fragment.requestPermissions(PermissionConstants.CAMERA_PERMISSIONS,
				1);
	}
	return hasPermission;
}
}
