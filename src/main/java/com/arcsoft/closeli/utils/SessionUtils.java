package com.arcsoft.closeli.utils;

import android.content.Context;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.update.CameraListUpdater;

/**
 * What one sign-in learned and keeps in memory, forgotten when the account signs out.
 */
public class SessionUtils {
    /** Forgets the cached camera list and that the app version was checked. */
    public static void clear(Context context) {
        PurchaseManager.release();
        CameraListUpdater.checked = false;
    }
}
