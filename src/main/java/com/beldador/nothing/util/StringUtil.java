/*
 * Holds text checks and dp conversion for older pages. A string that is null, empty or only
 * whitespace is empty. Server data also counts the word null, with any case and spacing, as empty.
 * Both conversions pass straight to BitmapUtil.dpToPx.
 */
package com.beldador.nothing.util;

import android.content.Context;

/**
 * String checks used by the older tab pages, plus the dp conversions they keep beside them.
 */
public class StringUtil {

    /**
     * Null, empty and blank strings count as empty.
     */
    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Besides isEmptyStr, the server writes a missing value as the text "null".
     */
    public static boolean isEmptyServerData(String str) {
        // " NULL " trims to "NULL" and matches ignoring case, so it counts as empty.
        return isEmptyStr(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static int dip2px(Context context, float dp) {
        return BitmapUtil.dpToPx(context, dp);
    }

    /**
     * Another name for dip2px with the same result.
     */
    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
