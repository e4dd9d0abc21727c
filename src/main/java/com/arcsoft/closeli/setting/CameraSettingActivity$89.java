/*
 * Background task that removes a gateway device by its MAC address through IOTDeviceManager. When
 * the server answers with code 0 or one of two other accepted codes, the task goes on to send the
 * power command to the camera. Any other code ends the flow with an error toast. The finish flag
 * is passed unchanged to sendPowerToCamera.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.iot.IOTHttpResponse;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.privarex.ipc.R;

class CameraSettingActivity$89 extends BaseAsyncTask<Void, Void, IOTHttpResponse> {
    final CameraSettingActivity activity;
    final boolean finish;
    final String gatewayMac;
    
    CameraSettingActivity$89(final CameraSettingActivity activity, final String gatewayMac, final boolean finish) {
        super();
        this.activity = activity;
        this.gatewayMac = gatewayMac;
        this.finish = finish;
    }
    
    @Override
    protected IOTHttpResponse doInBackground(final Void... params) {
        return this.removeGateway(params);
    }
    
    @Override
    protected void onPostExecute(final IOTHttpResponse response) {
        this.onGatewayRemoved(response);
    }
    
    protected IOTHttpResponse removeGateway(final Void... params) {
        Logger.log("CameraSettingActivity", "gateway mac = " + this.gatewayMac);
        // Device type 1 with the gateway MAC; this runs on the worker thread.
        return IOTDeviceManager.getInstance().deleteDevice(1, this.gatewayMac);
    }
    
    protected void onGatewayRemoved(final IOTHttpResponse response) {
        Logger.log("CameraSettingActivity", "remove gateway result=" + response.getCode());
        // Codes 46105 and 46110 are handled like 0, so the power command still follows for them.
        if ("0".equals(response.getCode()) || "46105".equals(response.getCode()) || "46110".equals(response.getCode())) {
            this.activity.sendPowerToCamera(this.finish);
            return;
        }
        // Progress is hidden only on this failure path; on the accepted path it stays up while
        // sendPowerToCamera runs.
        this.activity.dismissProgress();
        this.activity.showToastRes(R.string.msg_18);
    }
}
