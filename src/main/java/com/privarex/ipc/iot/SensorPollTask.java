/*
 * Polls the gateway after AddSensorActivity's add request succeeds, looking for a device whose MAC
 * was not in the activity's initial list. onPreExecute records the start time and starts the
 * activity's countdown. doInBackground repeats the list request until a new MAC appears or about
 * 60 s pass. onPostExecute then cancels the countdown and posts message 1 on success or 3 on
 * failure to the activity's uiHandler. It reads and writes the activity's package-visible fields
 * directly, so the activity must have loaded deviceList first.
 */
package com.privarex.ipc.iot;

import android.os.SystemClock;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.iot.model.IOTDeviceInfo;
import com.arcsoft.closeli.iot.result.IOTGetDeviceListResult;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.util.List;

class SensorPollTask extends BaseAsyncTask<Void, Void, IOTDeviceInfo> {

    /**
     * Reuses the activity's tag, so poll logs appear under the same name.
     */
    private static final String TAG = "AddSensorActivity";

    final AddSensorActivity activity;
    long startTime;

    SensorPollTask(AddSensorActivity activity){
        this.activity = activity;
    }

    @Override
    protected IOTDeviceInfo doInBackground(Void... params) {
        IOTGetDeviceListResult deviceListResult;
        List<IOTDeviceInfo> lastDeviceList;
        // Poll the gateway every 5 s for up to 60 s until a device that was not in the initial list appears
        do {
            deviceListResult = IOTDeviceManager.getInstance().getDeviceList(activity.gatewayMac);
            lastDeviceList = deviceListResult.getDeviceInfoList();
            Logger.log(TAG, "mGatewayMac = " + activity.gatewayMac);
            Logger.log(TAG, "server list size = " + lastDeviceList.size());
            for (IOTDeviceInfo info : lastDeviceList) {
                Logger.log(TAG, "serverList info = " + info);
            }
            // Only a longer server list is checked. For example, an initial A, B and a server list
            // of A, B, C gives 3 > 2; C matches neither, so C is returned. A server list of A, C
            // has the same size and is skipped.
            if (lastDeviceList.size() > activity.deviceList.size()) {
                for (int i = 0; i < lastDeviceList.size(); i++) {
                    activity.foundNew = true;
                    for (int j = 0; j < activity.deviceList.size(); j++) {
                        // MACs are compared ignoring case, so "aa:bb" and "AA:BB" count as the
                        // same device.
                        if (lastDeviceList.get(i).getSdMac().equalsIgnoreCase(activity.deviceList.get(j).getSdMac())) {
                            activity.foundNew = false;
                            break;
                        }
                    }
                    if (activity.foundNew) {
                        return lastDeviceList.get(i);
                    }
                }
            }
            // The time check follows each sleep. With quick requests, polls land near 0, 5 … 55 s,
            // and the check after the 60 s sleep ends the loop, giving about twelve polls.
            SystemClock.sleep(5000l);
        } while (System.currentTimeMillis() < (startTime + 60000l));
        // Null means no new device appeared before time ran out.
        return null;
    }

    @Override
    protected void onPostExecute(IOTDeviceInfo info) {

        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
            activity.countdownTimer = null;
        }

        // Both the flag and a non-null device are required for success. A timeout returns null and
        // sends message 3.
        if (activity.foundNew && info !=null) {
            // success
            activity.uiHandler.sendEmptyMessage(1);
        } else {
            activity.uiHandler.sendEmptyMessage(3);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set here, before doInBackground runs, so the loop's deadline is measured from the start
        // of this task.
        startTime = System.currentTimeMillis();
        activity.startCountdown();
    }


}
