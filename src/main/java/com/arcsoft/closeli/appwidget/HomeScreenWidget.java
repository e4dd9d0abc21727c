/*
 * Drives home-screen widgets that each show a camera's name and an on/off switch, keeping one
 * record per widget id in the WidgetDao store and drawing it with RemoteViews. System update
 * callbacks and camera-list changes read stored records on a background task and hand them to
 * updateWidget, which saves the record on its own thread and redraws that widget. A tap on a
 * switch broadcasts a custom action back to this provider; loadWidgetState then gathers every
 * widget sharing the tapped widget's source, and switchCameras greys them out, sends one command
 * and re-enables them in its callback. A repeating alarm to WidgetConfigReceiver refreshes widgets
 * and is cancelled once no records remain.
 */
package com.arcsoft.closeli.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.WidgetInfo;
import com.arcsoft.closeli.database.WidgetDao;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeScreenWidget extends AppWidgetProvider {

    private static final String TAG = "HomeScreenWidget";
    /**
     * Counts onUpdate calls minus onDeleted calls, not widget ids, and is shared by every
     * instance.
     */
    private static int widgetCount = 0;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        int len = appWidgetIds.length;
        for (int i = 0; i < len; i++) {
            Logger.log(TAG, String.format("Widget onUpdate, id=[%s]", appWidgetIds[i]));
        }

        // Returns at once; the widgets are redrawn later by the background task.
        refreshWidgets(context, appWidgetManager, appWidgetIds);

        widgetCount++;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            Logger.log(TAG, String.format("Widget onDeleted, id=[%s]", i));

            // Rows are removed before the count below, so the alarm check sees the total left
            // after this deletion.
            WidgetDao.deleteWidget(context.getContentResolver(), i);
        }

        // Lowered once per onDeleted call whatever the number of ids. The repeating alarm is
        // cancelled once no widget rows remain.
        widgetCount--;
        if (WidgetDao.queryAllWidgets(context.getContentResolver()).size() <= 0) {
            cancelWidgetUpdate(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The literal matches the action updateWidget puts on every switch's click intent; a null
        // action fails this test and falls through to super.
        if ("com.arcsoft.closeli.AppWidgetSwitchChanged".equalsIgnoreCase(action)) {
            int widgetId = intent.getIntExtra("AppWidgetID", 0);
            // 0 is the default when the extra is missing, so an id of 0 is treated as absent and
            // ignored.
            if (widgetId != 0) {
                Logger.log(TAG, "receive switch action: " + widgetId);
                loadWidgetState(context, widgetId);
            }
        } else {
            // AppWidgetProvider dispatches the standard widget broadcasts from here to onUpdate
            // and onDeleted.
            super.onReceive(context, intent);
        }
    }


    private void refreshWidgets(final Context context, AppWidgetManager appWidgetManager,
            final int[] appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }

        new BaseAsyncTask<Void, WidgetInfo, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Ids with no stored row are skipped, so such a widget keeps whatever view it
                // already had.
                for (int id : appWidgetIds) {
                    Cursor cursor = WidgetDao.queryWidget(context.getContentResolver(), id);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            WidgetInfo widget = WidgetInfo.fromCursor(cursor);
                            // Each record is passed on as soon as it is read, so widgets are
                            // redrawn one by one rather than after the whole loop.
                            publishProgress(widget);
                        }

                        cursor.close();
                    }
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(final WidgetInfo... values) {
                if (values == null || values.length <= 0 || values[0] == null) {
                    return;
                }
                final WidgetInfo widget = values[0];

                // gotoUI true is passed through to WidgetDao.saveWidget.
                updateWidget(context, widget, true);
            }

        }.execute();
    }


    private void loadWidgetState(final Context context, final int widgetId) {
        new BaseAsyncTask<Void, Void, ArrayList<WidgetInfo>>() {
            // Set during the background step and read in onPostExecute; it stays -1 only when no
            // row was found, and then the list is null so switchCameras is never reached.
            private int state = -1;

            @Override
            protected ArrayList<WidgetInfo> doInBackground(Void... params) {
                ArrayList<WidgetInfo> widgets = null;

                Cursor cursor = WidgetDao.queryWidget(context.getContentResolver(), widgetId);
                // An empty cursor is closed and nulled so the next check handles "no row" the same
                // way as a null cursor.
                if (cursor != null && !cursor.moveToFirst()) {
                    cursor.close();
                    cursor = null;
                }
                if (cursor != null) {
                    WidgetInfo widgetInfo = WidgetInfo.fromCursor(cursor);
                    state = widgetInfo.getState();
                    cursor.close();

                    widgets = new ArrayList<WidgetInfo>();

                    // Gathers every widget showing the same source, so all views of that camera
                    // switch together.
                    cursor = WidgetDao.queryWidgetsBySource(context.getContentResolver(), widgetInfo.getSource());
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                do {
                                    WidgetInfo widget = WidgetInfo.fromCursor(cursor);
                                    widgets.add(widget);
                                } while (cursor.moveToNext());
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }

                // Null when the tapped widget has no row; an empty list when the source query
                // yields nothing.
                return widgets;
            }

            @Override
            protected void onPostExecute(ArrayList<WidgetInfo> widgets) {
                if (widgets != null) {
                    switchCameras(context, widgets, state);
                }
            }
        }.execute();
    }


    /**
     * Every widget in the list is greyed out first; only the first element sends the command,
     * because all of them share one source. An empty list does nothing.
     */
    private void switchCameras(final Context context, final List<WidgetInfo> list,
            final int state) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            final WidgetInfo cam = list.get(i);
            enableWidget(context, cam, false);

            if (i == 0) {
                // Account parameters are loaded before the command when no token is held yet.
                if (TextUtils.isEmpty(CloudAccountManager.getToken())) {
                    CloudAccountManager.loadDefaultParams(context);
                }

                // The target state is derived from the tapped widget's stored state: 1 becomes 4,
                // any other value becomes 1 (for example, 4 becomes 1 and 0 becomes 1).
                final int switchState = state == 1 ? 4 : 1;
                PurchaseCallback callback = new PurchaseCallback() {
                    @Override
                    public void onResult(String productId, int requestCode, int requestId,
                            Object result, int errorCode) {
                        // errorCode 0 counts as success. On failure the states stay as they were,
                        // but every widget is still re-enabled, so the switch becomes usable again
                        // in its old position.
                        boolean success = errorCode == 0;
                        int listSize = list.size();
                        for (int i = 0; i < listSize; i++) {
                            WidgetInfo cam = list.get(i);
                            if (success) {
                                cam.setState(switchState);
                            }
                            enableWidget(context, cam, true);
                        }

                        if (!success) {
                            String format = context
                                    .getString(switchState == 1 ? R.string.widget_turn_on_failed
                                            : R.string.widget_turn_off_failed);
                            // Outside the loop, cam is the outer first widget, so the toast names
                            // that widget. A switchState of 1 means turning on failed.
                            DeviceUtils.showToast(context, String.format(format, cam.getName()));
                        }
                    }
                };

                // The callback is the only path that re-enables these widgets, so they stay greyed
                // out until it runs.
                PurchaseManager.sendCommand(cam.getSource(), 1815, -1, Integer.valueOf(switchState), callback);
            }
        }
    }


    /**
     * Stamps the current time and redraws without gotoUI. It is used both to grey a widget out
     * before a command and to restore it afterwards.
     */
    final void enableWidget(Context context, WidgetInfo cam, boolean enabled) {
        cam.setEnabled(enabled);
        cam.setTime(System.currentTimeMillis());
        updateWidget(context, cam, false);
        Logger.log(TAG, String.format("Enable widget, id=[%s], enable=[%s], time=[%s]",
                cam.getId(), cam.isEnabled(), cam.getTime()));
    }


    /**
     * Saves the record and then draws it. Because the save runs on its own thread, the view can be
     * drawn before the row is written. Does nothing when widgets are turned off in AppConfig.
     */
    public static void updateWidget(final Context context, final WidgetInfo widget, final boolean gotoUI) {
        if (!AppConfig.appWidgetEnabled) {
            return;
        }

        saveWidgetAsync(context, widget, gotoUI);

        Logger.log(TAG,
                String.format(
                        "Update widget, id=[%s], user=[%s], name=[%s], src=[%s], state=[%s], enable=[%s]",
                        widget.getId(), widget.getUser(), widget.getName(), widget.getSource(),
                        widget.getState(), widget.isEnabled()));

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_item_small);

        views.setTextViewText(R.id.widget_item_name, widget.getName());

        // State 1 shows the "on" switch, anything else the "off" switch
        if (widget.getState() == 1) {
            views.setViewVisibility(R.id.widget_item_iv_switch_off, View.INVISIBLE);
            views.setViewVisibility(R.id.widget_item_iv_switch_on, View.VISIBLE);
            if (widget.isEnabled()) {
                views.setImageViewResource(R.id.widget_item_iv_switch_on,
                        R.drawable.app_widget_switch_turn_on);
            } else {
                views.setImageViewResource(R.id.widget_item_iv_switch_on,
                        R.drawable.app_widget_switch_turn_on_d);
            }
        } else {
            views.setViewVisibility(R.id.widget_item_iv_switch_off, View.VISIBLE);
            views.setViewVisibility(R.id.widget_item_iv_switch_on, View.INVISIBLE);
            if (widget.isEnabled()) {
                views.setImageViewResource(R.id.widget_item_iv_switch_off,
                        R.drawable.app_widget_switch_turn_off);
            } else {
                views.setImageViewResource(R.id.widget_item_iv_switch_off,
                        R.drawable.app_widget_switch_turn_off_d);
            }
        }

        Intent intent = new Intent(context, HomeScreenWidget.class);
        intent.setAction("com.arcsoft.closeli.AppWidgetSwitchChanged");
        intent.putExtra("AppWidgetID", widget.getId());
        intent.putExtra("com.privarex.ipc.src", widget.getSource());
        // Using the widget id as request code keeps one PendingIntent per widget. Intents that
        // differ only in extras count as equal, so a shared request code would let
        // FLAG_UPDATE_CURRENT overwrite the extras and make every switch report the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widget.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_item_ll_switcher, pendingIntent);

        // Tell the widgetmanager to perform an update on the current app
        // widgets
        AppWidgetManager.getInstance(context.getApplicationContext()).updateAppWidget(widget.getId(), views);
    }


    private static void saveWidgetAsync(final Context context, final WidgetInfo widget,
            final boolean gotoUI) {
        // The caller does not wait, and two saves started close together can finish in either
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WidgetDao.saveWidget(context.getContentResolver(), widget, gotoUI);
            }
        }).start();
    }


    /**
     * Wraps a single camera in a list so both entry points share one path.
     */
    public static void updateWidgetForCamera(final Context context, CameraInfo cam) {
        if (context == null || cam == null) {
            return;
        }
        ArrayList<CameraInfo> cams = new ArrayList<CameraInfo>();
        cams.add(cam);
        updateWidgetsForCameras(context, cams);
    }

    public static void updateWidgetsForCameras(final Context context,
            final ArrayList<CameraInfo> cams) {
        if (!AppConfig.appWidgetEnabled || context == null || cams == null || cams.size() <= 0) {
            return;
        }

        new BaseAsyncTask<Void, Void, ArrayList<WidgetInfo>>() {
            @Override
            protected ArrayList<WidgetInfo> doInBackground(Void... params) {
                ArrayList<WidgetInfo> widgets = new ArrayList<WidgetInfo>(cams.size());
                for (CameraInfo cam : cams) {
                    // Matching is by the camera's source id. One camera may back several widgets,
                    // and each one takes the camera's current name and device status.
                    Cursor cursor = WidgetDao.queryWidgetsBySource(context.getContentResolver(), cam.getSrcId());
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                WidgetInfo widget = WidgetInfo.fromCursor(cursor);
                                widget.setName(cam.getName());
                                widget.setState(cam.getDeviceStatus());
                                widgets.add(widget);
                                Logger.log(TAG, "");
                            } while (cursor.moveToNext());
                        }

                        cursor.close();
                    }
                }

                return widgets;
            }

            @Override
            protected void onPostExecute(ArrayList<WidgetInfo> widgets) {
                // The list is never null here, because doInBackground always returns one.
                if (widgets.size() > 0) {
                    for (WidgetInfo widget : widgets) {
                        updateWidget(context, widget, false);
                    }
                }
            }
        }.execute();
    }

    public static void scheduleWidgetUpdate(Context c) {
        // An interval of -1 turns scheduling off.
        if (null == c || AppConfig.widgetUpdateIntervalMinutes == -1) {
            return;
        }

        AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        Intent serviceIntent = new Intent(c, WidgetConfigReceiver.class);
        serviceIntent.setAction("android.appwidget.action.APPWIDGET_PROCESS");
        // With the same intent and request code 0, FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent, and setRepeating with an equal PendingIntent replaces the earlier alarm,
        // so calling this again does not stack alarms.
        PendingIntent pServiceIntent = PendingIntent.getBroadcast(c, 0, serviceIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Minutes to milliseconds, for example 30 * 60 * 1000 = 1,800,000 ms. The same value
        // serves as the first trigger time on the elapsed-since-boot clock and as the repeat
        // period.
        int interval = AppConfig.widgetUpdateIntervalMinutes * 60 * 1000;
        mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, interval, interval,
                pServiceIntent);
    }

    public void cancelWidgetUpdate(Context context) {
        if (null == context) {
            return;
        }

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // The component, action and request code 0 must match scheduleWidgetUpdate, or cancel will
        // not find the alarm.
        Intent serviceIntent = new Intent(context, WidgetConfigReceiver.class);
        serviceIntent.setAction("android.appwidget.action.APPWIDGET_PROCESS");
        PendingIntent pServiceIntent = PendingIntent.getBroadcast(context, 0, serviceIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (null != pServiceIntent) {
            mgr.cancel(pServiceIntent);
        }
    }

    public static void startUpdatesIfNeeded(Context context) {
        if (!AppConfig.appWidgetEnabled) {
            return;
        }

        // Counts stored rows, which onDeleted removes per id.
        int count = WidgetDao.queryAllWidgets(context.getContentResolver()).size();
        if (count > 0) {
            scheduleWidgetUpdate(context);
        }
    }
}
