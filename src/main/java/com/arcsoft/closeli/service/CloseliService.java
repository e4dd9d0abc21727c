package com.arcsoft.closeli.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The app's service, bound by the main screen while it runs; the P2P calls name it as the app's
 * service Context.
 */
public class CloseliService extends Service {
    private static CloseliService instance;
    private final IBinder binder = new LocalBinder();

    /** Lets a bound client reach the service. */
    public class LocalBinder extends Binder {
        public CloseliService getService() {
            return CloseliService.this;
        }
    }

    /** The running service, or null when none runs. */
    public static CloseliService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
