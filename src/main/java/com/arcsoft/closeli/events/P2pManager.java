package com.arcsoft.closeli.events;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.UUID;

/**
 * The app's peer-to-peer link to its cameras.
 */
public class P2pManager {
    private static Context appContext;

    public static synchronized void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /** This install's P2P client id, made once and kept. */
    public static synchronized String getUuid(Context context) {
        PreferenceStore store = PreferenceStore.open(context, "GeneralInfo");
        String uuid = store.getString("com.privarex.ipc.P2pUuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            store.putString("com.privarex.ipc.P2pUuid", uuid).commit();
        }
        return uuid;
    }

    /** The device's own id, or this install's uuid where the device gives none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getUuid(context) : id;
    }
}
