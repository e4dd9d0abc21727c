package com.arcsoft.closeli.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats times for the screens of one camera, in that camera's time zone and the user's 12/24-hour
 * choice, both set with setTimeZone (the player sets them when it opens a camera).
 */
public class TimeFormatter {
    private static TimeZone zone = TimeZone.getDefault();
    private static String zoneLabel = "";
    private static boolean is24Hour = true;

    /** Zone of the camera (its label for display) and whether times show in 24-hour form. */
    public static synchronized void setTimeZone(TimeZone timeZone, String label, boolean twentyFourHour) {
        zone = timeZone != null ? timeZone : TimeZone.getDefault();
        zoneLabel = label != null ? label : "";
        is24Hour = twentyFourHour;
    }

    /** Changes the zone and keeps the 12/24-hour choice. */
    public static void setTimeZone(TimeZone timeZone, String label) {
        setTimeZone(timeZone, label, is24Hour);
    }

    public static synchronized TimeZone getTimeZone() {
        return zone;
    }

    public static synchronized String getTimeZoneLabel() {
        return zoneLabel;
    }

    private static synchronized String format(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zone);
        return format.format(new Date(time));
    }

    private static synchronized Calendar calendar(long time) {
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(time);
        return c;
    }

    /** Start (00:00:00.000) of the day of {@code time}. */
    public static Long getDayStart(long time) {
        Calendar c = calendar(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Last millisecond of the day of {@code time}. */
    public static Long getDayEnd(long time) {
        Calendar c = calendar(getDayStart(time));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return getDayStart(c.getTimeInMillis()) - 1;
    }

    /** The time to the whole second, as the cloud's timeline requests take it. */
    public static long toTimestamp(long time) {
        return time / 1000 * 1000;
    }

    /** "2024-03-07". */
    public static String formatDate(Context context, long time) {
        return format("yyyy-MM-dd", time);
    }

    /** Date and time for a file name: "2024-03-07 14-05-09". */
    public static String formatDateTime(Context context, long time) {
        return format("yyyy-MM-dd HH-mm-ss", time);
    }

    /** Day heading: "Mar 07". */
    public static String formatDay(Context context, long time) {
        return format("MMM dd", time);
    }

    /** Day heading in numbers: "03/07". */
    public static String formatDayAlt(Context context, long time) {
        return format("MM/dd", time);
    }

    /** Time of day in the user's 12/24-hour choice: "14:05:09" or "2:05:09 PM". */
    public static String formatTime(Context context, long time) {
        return format(is24Hour ? "HH:mm:ss" : "h:mm:ss a", time);
    }

    /** Time of day always in 24-hour form: "14:05:09". */
    public static String formatTimeAlt(Context context, long time) {
        return format("HH:mm:ss", time);
    }

    /** Date and time as shown on the player: "03-07 14:05:09". */
    public static String formatDisplayTime(Context context, long time) {
        return format(is24Hour ? "MM-dd HH:mm:ss" : "MM-dd h:mm:ss a", time);
    }

    /** "14:05". */
    public static String formatHourMinute(Context context, long time) {
        return format("HH:mm", time);
    }

    /** Event time on the product's lists: "03/07 14:05". */
    public static String formatPrivarexTime(Context context, long time) {
        return format(is24Hour ? "MM/dd HH:mm" : "MM/dd h:mm a", time);
    }

    /** A length: "05:09", or "01:05:09" with hours (always, or once it passes an hour). */
    public static String formatDuration(long millis, boolean withHours) {
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        if (withHours || h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
