package com.arcsoft.closeli.utils;

import android.content.Context;

/**
 * Whether the app's home link (the LinkService that runs beside the screens) is switched on.
 */
public class LinkUtils {
    /** On unless switched off in the general settings ("com.privarex.ipc.LinkEnabled"). */
    public static boolean isEnabled(Context context) {
        return PreferenceStore.getInstance(context, "GeneralInfo").getBoolean("com.privarex.ipc.LinkEnabled", true);
    }
}
