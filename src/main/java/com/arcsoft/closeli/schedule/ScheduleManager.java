package com.arcsoft.closeli.schedule;

import java.util.ArrayList;

/**
 * The course timetable of the public camera being watched, one list per weekday (0 Monday ... 6
 * Sunday), as CourseScheduleLoader last loaded it.
 */
public class ScheduleManager {
    private static final ScheduleManager INSTANCE = new ScheduleManager();
    private final ArrayList<ArrayList<ScheduleEntry>> days = new ArrayList<ArrayList<ScheduleEntry>>();

    private ScheduleManager() {
        for (int i = 0; i < 7; i++) {
            days.add(new ArrayList<ScheduleEntry>());
        }
    }

    public static ScheduleManager getInstance() {
        return INSTANCE;
    }

    /** The classes of a weekday (0 Monday ... 6 Sunday), in timetable order. */
    public synchronized ArrayList<ScheduleEntry> getDaySchedule(int day) {
        return new ArrayList<ScheduleEntry>(days.get(day));
    }

    synchronized void setDaySchedule(int day, ArrayList<ScheduleEntry> entries) {
        days.get(day).clear();
        days.get(day).addAll(entries);
    }
}
