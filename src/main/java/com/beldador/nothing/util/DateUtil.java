/*
 * Formats millisecond timestamps as text in the device's default time zone and tests whether a
 * stored timestamp has outlived a limit given in days.
 */
package com.beldador.nothing.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    //毫秒转   yyyy-MM-dd HH:mm:ss
    public static String formatDateTime(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public static String formatDateTimeToMinute(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    // 时间戳为 0 或距今已超过 limitTime 天时返回 true
    public static boolean isExpired(long timestamp, int limitTime) {
        if (timestamp == 0) {
            return true;
        }
        // 24L makes the arithmetic long so that large limits do not overflow int; with limitTime 7
        // the window is 604,800,000 ms, so a timestamp from eight days ago returns true.
        return System.currentTimeMillis() > (timestamp + limitTime * 24L * 60 * 60 * 1000);
    }

    public static String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(System.currentTimeMillis()));
    }
}
