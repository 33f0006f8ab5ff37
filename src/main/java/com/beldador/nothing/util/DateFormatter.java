/*
 * Parses "yyyy-MM-dd hh:mm:ss" text into dates, formats dates as month-and-day text, and counts
 * days between a parsed date and now. Each instance keeps its own two SimpleDateFormat objects,
 * built from the static patterns when the instance is created. Every string-taking method goes
 * through parseDateTime, so unparseable text ends as an empty string or a ParseException,
 * depending on the method.
 */
package com.beldador.nothing.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter {
    public static String PATTERN_DATE_TIME = "yyyy-MM-dd hh:mm:ss";
    public static String PATTERN_MONTH_DAY = "MM月dd日";

    SimpleDateFormat dateTimeFormat = new SimpleDateFormat(PATTERN_DATE_TIME);
    SimpleDateFormat monthDayFormat = new SimpleDateFormat(PATTERN_MONTH_DAY);

    /**
     * Returns null rather than throwing when the text does not match the pattern; formatMonthDay
     * and getDaysSince both check for that null.
     */
    public Date parseDateTime(String s) {
        try {
            return dateTimeFormat.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    public String formatMonthDayFromString(String s) {
        return formatMonthDay(parseDateTime(s));
    }

    /**
     * A null date, including one from a failed parse, gives the empty string instead of an
     * exception.
     */
    public String formatMonthDay(Date d) {
        if (d == null)
            return "";

        return monthDayFormat.format(d);
    }

    public int getDaysSince(String dateTime) throws ParseException {
        Calendar c = Calendar.getInstance();
        Calendar nc = Calendar.getInstance();
        Date d = parseDateTime(dateTime);
        if (d == null)
            throw new ParseException("Unparseable date: " + dateTime, 0);
        c.setTime(d);
        nc.setTime(new Date());

        // Zeroing hour, minute and second on both calendars makes the result count day boundaries
        // crossed: a time of 23:00 yesterday with now at 01:00 gives 1, not 0.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        nc.set(Calendar.HOUR_OF_DAY, 0);
        nc.set(Calendar.MINUTE, 0);
        nc.set(Calendar.SECOND, 0);

        // Both times are cut to whole seconds, subtracted, then divided by 3600 and 24 with
        // integer division, so 172800 seconds gives 2 and a date in the future gives a negative
        // count.
        return ((int) (nc.getTime().getTime() / 1000) - (int) (c.getTime().getTime() / 1000)) / 3600 / 24;
    }

}
