/*
 * Reports whether a path exists on disk; null or whitespace-only paths, and any exception raised
 * by the check, yield false.
 */
package me.iwf.photopicker.utils;

import java.io.File;

/**
 * 文件存在,防止不存在的图片,加载.
 */
public class FileUtils {

    public static boolean fileExists(String path) {
        if (path == null || path.trim().length() <= 0) {
            return false;
        }
        try {
            if (!new File(path).exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
