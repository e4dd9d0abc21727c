package com.arcsoft.closeli.schedule;

/**
 * One class of a public camera's course timetable: its name and its start and end as "HH:mm".
 */
public class ScheduleEntry {
    private final String courseName;
    private final String startTime;
    private final String endTime;

    public ScheduleEntry(String courseName, String startTime, String endTime) {
        this.courseName = courseName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /** "08:00-09:30". */
    public String getTimeRange() {
        return startTime + "-" + endTime;
    }
}
