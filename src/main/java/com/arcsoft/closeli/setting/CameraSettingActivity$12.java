/*
 * Click handler for the recording plan entry. It logs an event, picks a target screen from the
 * build settings in AppConfig, and starts that screen with the camera's source id.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

class CameraSettingActivity$12 implements View.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$12(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    /**
     * Privarex builds go to the service screen. Other builds with purchase enabled go to the plan
     * purchase screen, and the rest go to the plan screen.
     */
    public void onClick(View v) {
        IPCamApplication.getInstance().logEvent("1_Settings_EnterDVR");
        // The plan screen is the default. The first branch only swaps the class, so it keeps the
        // shared extras and the result start below.
        Intent intent = new Intent(this.activity, DVRPlanActivity.class);
        if (AppConfig.productType == ProductType.Privarex) {
            intent.setClass(this.activity, PrivarexServiceActivity.class);
        } else if (AppConfig.useHemuPurchase) {
            // This branch starts its own Intent without a result and returns early. The screen it
            // opens receives the source id but not the device id.
            Intent purchaseIntent = new Intent(this.activity, HemuDVRPlanPurchaseActivity.class);
            purchaseIntent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
            this.activity.startActivity(purchaseIntent);
            return;
        }
        intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
        intent.putExtra("com.privarex.ipc.did", this.activity.cameraInfo.getDeviceId());
        // The default and swapped screens both receive the device id and report back with request
        // code 0.
        this.activity.startActivityForResult(intent, 0);
    }
}
