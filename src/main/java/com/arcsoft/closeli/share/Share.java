package com.arcsoft.closeli.share;

import android.content.Context;

import com.arcsoft.closeli.IPCamApplication;

/**
 * Counts a shared clip in the app's statistics.
 */
public class Share {
    public static void sendToStatic(Context context) {
        IPCamApplication.getInstance().logEvent("1_Favorite_ShareVideo_Done");
    }
}
