package com.arcsoft.closeli.schedule;

import android.content.Context;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads a public camera's course timetable into ScheduleManager. The timetable is kept per camera
 * in the "CourseSchedule" store as JSON: an array of seven weekdays (Monday first), each an array
 * of {"name", "start", "end"}; a camera without one has an empty timetable.
 */
public class CourseScheduleLoader {
    private static final CourseScheduleLoader INSTANCE = new CourseScheduleLoader();

    public static CourseScheduleLoader getInstance() {
        return INSTANCE;
    }

    public void load(String deviceId, Context context) {
        String text = PreferenceStore.getInstance(context, "CourseSchedule").getString(deviceId, "[]");
        try {
            JSONArray week = new JSONArray(text);
            for (int day = 0; day < 7; day++) {
                ArrayList<ScheduleEntry> entries = new ArrayList<ScheduleEntry>();
                JSONArray list = week.optJSONArray(day);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    entries.add(new ScheduleEntry(o.optString("name"), o.optString("start"), o.optString("end")));
                }
                ScheduleManager.getInstance().setDaySchedule(day, entries);
            }
        } catch (JSONException e) {
            Logger.log("CourseScheduleLoader", "bad timetable of " + deviceId + ": " + e.getMessage());
        }
    }
}
