package me.iwf.photopicker.utils;

/**
 * Replaces PhotoPicker's StringUtils: the string checks of its image helpers.
 */
public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
