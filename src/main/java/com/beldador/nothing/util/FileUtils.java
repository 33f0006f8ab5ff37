package com.beldador.nothing.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.beldador.nothing.application.MyApplication;
import com.taltato.common.util.StringUtils;

import java.io.File;

/**
 * Local file helpers: existence, names and sizes, deleting files, folders and media store
 * entries, resolving content uris to paths, and the intent that opens a downloaded file.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * A null or blank path counts as missing.
     */
    public static boolean fileExists(String path) {
        if (path == null || path.trim().length() == 0) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Deletes one file; a missing file or an empty path is ignored.
     */
    public static boolean deleteFile(String path) {
        if (!fileExists(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes a file, or a folder with everything under it.
     */
    public static boolean deleteDirectory(String path) {
        if (!fileExists(path)) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Removes an entry that was inserted into the media store, such as the temporary crop target.
     */
    public static void deleteMediaEntry(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            MyApplication.instance2.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            LogHelper.info(TAG, "delete media entry failed: " + uri);
        }
    }

    /**
     * The last path segment, so "/a/b/c.pdf" gives "c.pdf".
     */
    public static String getFileName(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        return new File(path).getName();
    }

    /**
     * Size in bytes, or 0 when the file does not exist.
     */
    public static long getFileLength(String path) {
        if (!fileExists(path)) {
            return 0;
        }
        return new File(path).length();
    }

    /**
     * File uris give their path directly; content uris are looked up in the DATA column. Returns
     * null when the uri can't be resolved.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "resolve uri failed: " + uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * An ACTION_VIEW intent for the file with the given mime type, for the apps that can show it.
     */
    public static Intent openFileIntent(Context context, String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(new File(path)), StringUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        return Intent.createChooser(intent, null);
    }
}
