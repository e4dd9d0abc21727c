package com.arcsoft.closeli.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.arcsoft.closeli.Logger;

/**
 * Binds a screen to CloseliService (creating it when needed) and unbinds it again.
 */
public class ServiceBinder {
    /**
     * Binds activity to the service; callback (may be null) hears the connection. Returns the
     * token for unbind, or null when the binding failed.
     */
    public static ServiceToken bind(Activity activity, final ServiceConnection callback) {
        Context context = activity.getApplicationContext();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (callback != null) {
                    callback.onServiceConnected(name, service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (callback != null) {
                    callback.onServiceDisconnected(name);
                }
            }
        };
        if (context.bindService(new Intent(context, CloseliService.class), connection, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(context, connection);
        }
        Logger.log("ServiceBinder", "binding to the service failed");
        return null;
    }

    public static void unbind(ServiceToken token) {
        if (token != null) {
            token.context.unbindService(token.connection);
        }
    }
}
