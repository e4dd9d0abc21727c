/*
 * Handles the periodic alarm broadcast scheduled by HomeScreenWidget by reloading account
 * parameters and the camera list on a background task, then passing the cameras to
 * HomeScreenWidget.updateWidgetsForCameras so each widget shows the current name and device
 * status. The loaded flag links the two steps: the background step sets it after loading, and the
 * post step clears it once the cameras are handed over.
 */
package com.arcsoft.closeli.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.util.ArrayList;

public class WidgetConfigReceiver extends BroadcastReceiver {
    /**
     * Kept as a field so the anonymous task can reach the broadcast's context.
     */
    Context context;

    ArrayList<CameraInfo> cameras;

    /**
     * While true, the background step skips reloading; it is cleared only after a non-empty camera
     * list has been handed over.
     */
    Boolean loaded = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("WidgetConfigReceiver", String.format("Received action: %s", action));
        if (action != null
                && action.equalsIgnoreCase("android.appwidget.action.APPWIDGET_PROCESS")) {

            this.context = context;
            new BaseAsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    if (!loaded) {
                        CloudAccountManager.loadDefaultParams(WidgetConfigReceiver.this.context);
                        CameraManager.getInstance().reload();
                        WidgetConfigReceiver.this.cameras = CameraManager.getInstance().getCameraList();
                        loaded = true;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void nouse) {
                    // With a null or empty list nothing is redrawn, and loaded stays true.
                    if (cameras != null && cameras.size() > 0 && loaded) {
                        HomeScreenWidget.updateWidgetsForCameras(WidgetConfigReceiver.this.context,
                                cameras);
                        loaded = false;
                    }
                }
            }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
