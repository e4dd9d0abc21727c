package com.arcsoft.closeli.service;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * A binding to CloseliService made by ServiceBinder.bind, to hand back to ServiceBinder.unbind.
 */
public class ServiceToken {
    final Context context;
    final ServiceConnection connection;

    ServiceToken(Context context, ServiceConnection connection) {
        this.context = context;
        this.connection = connection;
    }
}
