/*
 * Turns Dates, date strings and millisecond durations into display strings, most with Chinese unit
 * labels. formatDateString parses yyyy-MM-dd and passes the result to formatChineseDate, whose
 * null check also covers a failed parse. The duration methods split values by division and
 * remainder with fixed hour, minute and day lengths, so each drops the units it does not print.
 */
package com.beldador.nothing.util;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeFormatUtil {

    public static final String DAY = "day";
    public static final String HOUR = "hour";

    public static String formatDateTime(Date timeStamp) {
        // HH is the 24-hour clock, so 14:05 and 02:05 print differently.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(timeStamp);
    }

    public static String formatChineseDate(Date date) {
        if (null == date) {
            return "时间显示错误";
        }
        String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
        String[] t = time.split("-");
        return t[0] + "年" + t[1] + "月" + t[2] + "日";
    }

    /**
     * Example: 5,400,000 ms gives 1 hour and a 1,800,000 remainder, that is 30 minutes, so the
     * span reads "1小时30分钟". Seconds are dropped, so durations under one minute give an empty span.
     * Each number is followed by a C30 color call and each unit label by a C28 one.
     */
    public static SpannableStringBuilder formatDurationSpan(long mil) {
        long hourM = mil / (60 * 60 * 1000);
        long totalMinute = mil % (60 * 60 * 1000);
        long minuteM = totalMinute / (60 * 1000);

        SpanText.Builder span = SpanText.of("");

        if (hourM != 0) {
            span.append(String.valueOf(hourM)).setForegroundColor(ContextCompat.getColor(MyApplication.instance2, R.color.C30)).append("小时").setForegroundColor(ContextCompat.getColor(MyApplication.instance2, R.color.C28));
        }
        if (minuteM != 0) {
            span.append(String.valueOf(minuteM)).setForegroundColor(ContextCompat.getColor(MyApplication.instance2, R.color.C30)).append("分钟").setForegroundColor(ContextCompat.getColor(MyApplication.instance2, R.color.C28));
        }
        return span.build();
    }

    /**
     * Hours are discarded: 3,725,000 ms leaves 125,000 after the hour remainder, giving "2 分 5 秒"
     * with no zero padding.
     */
    public static String formatMinutesSeconds(long mil) {
        long totalMinute = mil % (60 * 60 * 1000);
        long minuteM = totalMinute / (60 * 1000);
        long totalSecond = mil % (60 * 1000);
        long secondM = totalSecond / 1000;
        return minuteM + " 分 " + secondM + " 秒";
    }

    /**
     * Same split with minute and second marks, for example 2'5''.
     */
    public static String formatMinutesSecondsShort(long mil) {
        long totalMinute = mil % (60 * 60 * 1000);
        long minuteM = totalMinute / (60 * 1000);
        long totalSecond = mil % (60 * 1000);
        long secondM = totalSecond / 1000;
        return minuteM + "\'" + secondM + "\'\'";
    }

    /**
     * Example: 90,000,000 ms is 1 day plus 3,600,000 ms, giving "01天01时". Padding adds a single
     * zero below 10, and minutes are dropped.
     */
    public static String formatDaysHours(long mil) {
        long dayP = 24 * 60 * 60 * 1000;
        long dayM = mil / dayP;
        long totalHour = mil % dayP;
        long hourM = totalHour / (60 * 60 * 1000);
        String day = dayM + "";
        String hour = hourM + "";
        if (dayM < 10) {
            day = "0" + day;
        }
        if (hourM < 10) {
            hour = "0" + hour;
        }
        return day + "天" + hour + "时";
    }

    /**
     * Formats the instant in the default time zone and keeps only minutes and seconds. 125,000 ms
     * gives 02:05 in a zone whose offset is a whole number of hours.
     */
    public static String formatMinuteSecond(long mil) {
        Date date = new Date(mil);
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        return format.format(date);
    }

    public static String formatDateString(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatChineseDate(d);
    }


}
