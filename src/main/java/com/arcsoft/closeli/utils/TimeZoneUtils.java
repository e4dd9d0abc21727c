package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Camera time zones. A camera keeps its zone as "<zone id> GMT+hh:mm offset <seconds>" (what the
 * setup screens send); these helpers take the id out of it, name a zone for the screen, and list
 * the zones the app offers.
 */
public class TimeZoneUtils {
    /** The zones offered when AppConfig.useSupportedTimeZones is on, west to east. */
    private static final String[] SUPPORTED_IDS = {
            "Pacific/Midway", "Pacific/Honolulu", "America/Anchorage", "America/Los_Angeles",
            "America/Denver", "America/Phoenix", "America/Chicago", "America/Mexico_City",
            "America/New_York", "America/Caracas", "America/Halifax", "America/St_Johns",
            "America/Sao_Paulo", "America/Argentina/Buenos_Aires", "Atlantic/South_Georgia",
            "Atlantic/Azores", "Europe/London", "Europe/Paris", "Europe/Berlin", "Africa/Cairo",
            "Europe/Athens", "Europe/Moscow", "Asia/Dubai", "Asia/Tehran", "Asia/Karachi",
            "Asia/Kolkata", "Asia/Kathmandu", "Asia/Dhaka", "Asia/Bangkok", "Asia/Shanghai",
            "Asia/Singapore", "Asia/Tokyo", "Australia/Adelaide", "Australia/Sydney",
            "Pacific/Noumea", "Pacific/Auckland"};

    private static List<HashMap<String, Object>> cachedList;
    private static Locale cachedLocale;

    /** The zone id of a camera zone string (its first word); an id is returned as it is. */
    public static String getTimeZoneId(String timeZone) {
        if (TextUtils.isEmpty(timeZone)) {
            return TimeZone.getDefault().getID();
        }
        String s = timeZone.trim();
        int space = s.indexOf(' ');
        return space > 0 ? s.substring(0, space) : s;
    }

    /** "GMT+08:00" for a zone, daylight saving at this moment included. */
    public static String getGmtOffset(TimeZone zone) {
        int minutes = zone.getOffset(Calendar.getInstance().getTimeInMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }

    /** "(GMT+08:00) Shanghai" for a camera zone string or a zone id. */
    public static String getDisplayName(Context context, String timeZone) {
        TimeZone zone = TimeZone.getTimeZone(getTimeZoneId(timeZone));
        String id = zone.getID();
        String city = id.substring(id.lastIndexOf('/') + 1).replace('_', ' ');
        return "(" + getGmtOffset(zone) + ") " + city;
    }

    /**
     * The zones to choose from, each a map with "id" (String), "name" (String, see getDisplayName)
     * and "offset" (Integer, ms); all zones of the system when allZones is set.
     */
    public static synchronized List<HashMap<String, Object>> getTimeZoneList(Context context, boolean allZones) {
        if (!allZones && cachedList != null && Locale.getDefault().equals(cachedLocale)) {
            return new ArrayList<HashMap<String, Object>>(cachedList);
        }
        String[] ids = allZones ? TimeZone.getAvailableIDs() : SUPPORTED_IDS;
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (String id : ids) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("id", id);
            item.put("name", getDisplayName(context, id));
            item.put("offset", Integer.valueOf(TimeZone.getTimeZone(id).getOffset(System.currentTimeMillis())));
            list.add(item);
        }
        if (!allZones) {
            cachedList = list;
            cachedLocale = Locale.getDefault();
        }
        return new ArrayList<HashMap<String, Object>>(list);
    }

    /** Forgets the cached zone names, so that they follow the current language and offsets. */
    public static synchronized void updateTimeZone(Context context) {
        cachedList = null;
    }
}
