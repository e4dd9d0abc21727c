/*
 * Dialog button handler that dismisses the dialog and opens a plan or service screen for the
 * current camera. The target activity depends on build settings, and the intent carries the
 * camera's source and device IDs as extras. The screen is started for a result with request code 0
 * on the controller's activity, so that activity receives the outcome.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

class DvrPlanPurchaseDialogListener implements DialogInterface.OnClickListener {
    final MediaPlayerController owner;

    DvrPlanPurchaseDialogListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        // DVRPlanActivity is the default. Privarex builds use the service screen, and that check
        // wins over useHemuPurchase.
        Intent localIntent = new Intent(this.owner.activity, DVRPlanActivity.class);
        if (AppConfig.productType == ProductType.Privarex) {
            localIntent.setClass(this.owner.activity, PrivarexServiceActivity.class);
        } else if (AppConfig.useHemuPurchase) {
            localIntent.setClass(this.owner.activity, HemuDVRPlanPurchaseActivity.class);
        }
        // The extras are added after setClass, so whichever activity is chosen receives both IDs.
        localIntent.putExtra("com.privarex.ipc.src", this.owner.cameraInfo.getSrcId());
        localIntent.putExtra("com.privarex.ipc.did", this.owner.cameraInfo.getDeviceId());
        this.owner.activity.startActivityForResult(localIntent, 0);
    }
}
