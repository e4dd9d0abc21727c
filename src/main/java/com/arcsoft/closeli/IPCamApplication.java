package com.arcsoft.closeli;

import android.app.Application;
import android.content.Context;

import com.arcsoft.closeli.task.CloudAccountManager;

/**
 * The application: holds the app context and starts the cloud SDK once per run.
 */
public class IPCamApplication extends Application {
    private static IPCamApplication instance;
    private static boolean initialized = false;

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

    public void logEvent(String event) {
        Logger.log("Analytics", event);
    }
}
