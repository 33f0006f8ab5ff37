/*
 * Converts chat time strings to epoch milliseconds and keeps the last-read time in AppPreferences
 * under READ_TIME_KEY, stored as a decimal string. saveReadTime parses and then writes, so text
 * that cannot be parsed is stored as 0. getReadTime reads the value back and falls back to the
 * same 0 when nothing was saved.
 */
package com.beldador.nothing.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatTimeUtil {

    public static final String READ_TIME_KEY = "chat_notification_read_time";
    public static final SimpleDateFormat TODAY_FORMAT = new SimpleDateFormat("今天 HH:mm");
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");

    public static String formatNowAsToday() {
        Date now = new Date();
        return TODAY_FORMAT.format(now);
    }

    public static long parseDateTime(String dateTime) {
        try {
            Date date = DATE_TIME_FORMAT.parse(dateTime);
            return date.getTime();
        } catch (ParseException e) {
            // Returning 0 makes a bad string look the same as "never read" to getReadTime's
            // callers.
            return 0;
        }
    }

    public static long saveReadTime(Context context, String dateTime) {
        long timestamp = parseDateTime(dateTime);
        AppPreferences.getInstance(context).putString(READ_TIME_KEY, "" + timestamp);
        return timestamp;
    }

    public static long getReadTime(Context context) {
        String time = AppPreferences.getInstance(context).getStringOrDefault(READ_TIME_KEY, "0");
        return Long.parseLong(time);
    }
}
