package com.arcsoft.closeli.data;

import android.database.Cursor;

import com.arcsoft.closeli.database.WidgetDao;

/**
 * One home screen widget: the camera (source) it switches, its name and on/off state, and whether
 * its switch takes taps.
 */
public class WidgetInfo {
    private final int id;
    private final String user;
    private String name;
    private final String source;
    private int state;
    private boolean enabled;
    private long time;

    public WidgetInfo(int id, String user, String name, String source, int state, boolean enabled, long time) {
        this.id = id;
        this.user = user;
        this.name = name;
        this.source = source;
        this.state = state;
        this.enabled = enabled;
        this.time = time;
    }

    /** The widget at the cursor's row (a row of WidgetDao's table). */
    public static WidgetInfo fromCursor(Cursor cursor) {
        return new WidgetInfo(cursor.getInt(cursor.getColumnIndexOrThrow(WidgetDao.WIDGET_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(WidgetDao.USER)),
                cursor.getString(cursor.getColumnIndexOrThrow(WidgetDao.NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(WidgetDao.SOURCE)),
                cursor.getInt(cursor.getColumnIndexOrThrow(WidgetDao.STATE)),
                cursor.getInt(cursor.getColumnIndexOrThrow(WidgetDao.ENABLED)) != 0,
                cursor.getLong(cursor.getColumnIndexOrThrow(WidgetDao.TIME)));
    }

    /** The app widget id. */
    public int getId() {
        return id;
    }

    /** The account the widget belongs to. */
    public String getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The src id of the camera the widget switches. */
    public String getSource() {
        return source;
    }

    /** The camera's status as the widget shows it (1 = on). */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** When the switch was last enabled or disabled, in milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
