/*
 * Runs DeviceSettingManager.sendTimeZone in the background and reports its Boolean result through
 * a broadcast and the optional callback.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.utils.BaseAsyncTask;

class SetTimeZoneTask extends BaseAsyncTask {
    final DeviceSettingManager manager;
    final String src;
    final String ip;
    final int port;
    final String timeZone;
    final SetTimeZoneCallback callback;

    /**
     * Unlike the other task constructors, this one takes src before ip and port, matching the call
     * in DeviceSettingManager.setTimeZone.
     */
    SetTimeZoneTask(DeviceSettingManager deviceSettingManager, String src, String ip, int port, String timeZone, SetTimeZoneCallback setTimeZoneCallback) {
        this.manager = deviceSettingManager;
        this.src = src;
        this.ip = ip;
        this.port = port;
        this.timeZone = timeZone;
        this.callback = setTimeZoneCallback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendTimeZone((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Boolean) result);
    }

    /**
     * All socket work lives in the manager; this method only boxes the manager's boolean.
     */
    protected Boolean sendTimeZone(Void... params) {
        return Boolean.valueOf(this.manager.sendTimeZone(this.src, this.ip, this.port, this.timeZone));
    }

    protected void notifyResult(Boolean bool) {
        boolean success = bool.booleanValue();
        if (this.manager.context != null) {
            Intent intent = new Intent("com.privarex.ipc.SetDeviceTimeZone");
            intent.putExtra("com.privarex.ipc.src", this.src);
            intent.putExtra("com.privarex.ipc.ConfigResult", success);
            // The time zone is added only on success, so a failure broadcast has no timezone extra
            // at all.
            if (success) {
                intent.putExtra("com.privarex.ipc.timezone", this.timeZone);
            }
            this.manager.context.sendBroadcast(intent);
        }
        if (this.callback != null) {
            this.callback.onResult(success);
        }
    }
}
