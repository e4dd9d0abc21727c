package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

/**
 * The camera details (name, time zone, Wi-Fi, anti-flicker, firmware, ids), shown as the details
 * screen: showDialog opens CameraSettingDetailsActivity with the arguments, and the screen's
 * result (action ResultActionCameraDetals) comes back to the listener through the caller's
 * onActivityResult.
 */
public class CameraDetailsDialog extends BaseSettingDialog {
    static final int REQUEST_CODE = 2;

    public CameraDetailsDialog(ResultCallback callback, Activity activity) {
        super(callback, activity);
    }

    @Override
    void showDialog() {
        Intent intent = new Intent(activity, CameraSettingDetailsActivity.class);
        intent.putExtras(arguments);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Not used: the details are a screen of their own. */
    @Override
    AlertDialog createDialog() {
        return null;
    }

    @Override
    void dismissDialog() {
        activity.finishActivity(REQUEST_CODE);
    }
}
