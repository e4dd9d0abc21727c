package com.arcsoft.homelink;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service; it runs from the start until the app logs out and exits.
 */
public class LinkService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
