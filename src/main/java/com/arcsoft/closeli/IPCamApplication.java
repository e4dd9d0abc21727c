package com.arcsoft.closeli;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.arcsoft.closeli.task.CloudAccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the app context, starts the cloud SDK once per run, and reports
 * analytics events (to the log).
 */
public class IPCamApplication extends Application {
    private static IPCamApplication instance;
    private static boolean initialized = false;
    private final HashMap<String, Long> timers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static IPCamApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /** Starts the cloud SDK; later calls in the same run do nothing. */
    public static synchronized void initialize() {
        if (!initialized) {
            CloudAccountManager.initSdk(getAppContext());
            initialized = true;
        }
    }

    /** Ends this run: the next start initialises again. */
    public static synchronized void exitApp() {
        initialized = false;
    }

    public static AppStateMonitor getActivityMonitor() {
        return AppStateMonitor.getInstance();
    }

    /** Reports a user action to the analytics service (here, the log). */
    public void logEvent(String event) {
        Logger.log("Analytics", event);
    }

    public void logEvent(String event, Map<String, String> params) {
        Logger.log("Analytics", event + " " + params);
    }

    /** Reports an action with a number, such as a count or a duration in seconds. */
    public void logEvent(String event, Map<String, String> params, int value) {
        Logger.log("Analytics", event + " " + (params == null ? "" : params + " ") + "value=" + value);
    }

    /** Reports that a screen came to the front. */
    public void onPageResume(Activity activity) {
        Logger.log("Analytics", "page start " + activity.getClass().getSimpleName());
    }

    public void onPagePause(Activity activity) {
        Logger.log("Analytics", "page end " + activity.getClass().getSimpleName());
    }

    /** Starts timing an action; restart times it again from now when it is already timed. */
    public synchronized void startTimer(String name, boolean restart) {
        if (restart || !timers.containsKey(name)) {
            timers.put(name, SystemClock.elapsedRealtime());
        }
    }

    /** Ends timing an action and logs how long it took. */
    public synchronized void stopTimer(String name) {
        Long start = timers.remove(name);
        if (start != null) {
            Logger.log("Analytics", name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
