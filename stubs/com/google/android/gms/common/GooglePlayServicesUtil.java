/*
 * STAND-IN for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (old
 * API): whether Play services can be used, and the dialog that explains why not.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    /** The stand-in's location and map services are always present. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Null when there is nothing to explain. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity).setMessage("Google Play services are not available.")
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
