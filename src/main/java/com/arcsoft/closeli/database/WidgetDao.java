package com.arcsoft.closeli.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.closeli.data.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The widgets table: one row per home screen widget.
 */
public class WidgetDao {
    static final String TABLE = "widgets";
    public static final String WIDGET_ID = "widget_id";
    public static final String USER = "user";
    public static final String NAME = "name";
    public static final String SOURCE = "source";
    public static final String STATE = "state";
    public static final String ENABLED = "enabled";
    public static final String TIME = "time";

    private static final Uri URI = DatabaseProvider.tableUri(TABLE);

    /** The widget's row (the cursor is empty when there is none); the caller closes it. */
    public static Cursor queryWidget(ContentResolver resolver, int widgetId) {
        return resolver.query(URI, null, WIDGET_ID + "=?", new String[] {String.valueOf(widgetId)}, null);
    }

    /** The rows of every widget that switches this camera; the caller closes the cursor. */
    public static Cursor queryWidgetsBySource(ContentResolver resolver, String source) {
        return resolver.query(URI, null, SOURCE + "=?", new String[] {source}, WIDGET_ID);
    }

    public static List<WidgetInfo> queryAllWidgets(ContentResolver resolver) {
        ArrayList<WidgetInfo> widgets = new ArrayList<>();
        Cursor cursor = resolver.query(URI, null, null, null, WIDGET_ID);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    widgets.add(WidgetInfo.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return widgets;
    }

    /**
     * Writes the widget, adding its row when it has none. With gotoUI the widgets' observers (the
     * screens showing widgets) are told.
     */
    public static void saveWidget(ContentResolver resolver, WidgetInfo widget, boolean gotoUI) {
        ContentValues values = new ContentValues();
        values.put(WIDGET_ID, widget.getId());
        values.put(USER, widget.getUser());
        values.put(NAME, widget.getName());
        values.put(SOURCE, widget.getSource());
        values.put(STATE, widget.getState());
        values.put(ENABLED, widget.isEnabled() ? 1 : 0);
        values.put(TIME, widget.getTime());
        if (resolver.update(URI, values, WIDGET_ID + "=?", new String[] {String.valueOf(widget.getId())}) <= 0) {
            resolver.insert(URI, values);
        }
        if (gotoUI) {
            resolver.notifyChange(URI, null);
        }
    }

    public static void deleteWidget(ContentResolver resolver, int widgetId) {
        resolver.delete(URI, WIDGET_ID + "=?", new String[] {String.valueOf(widgetId)});
    }
}
