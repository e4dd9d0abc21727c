package com.arcsoft.closeli.purchase;

import android.view.View;

/**
 * The refresh button asks the cloud whether the plan is now in place.
 */
class HemuDVRPlanPurchaseActivity$2 implements View.OnClickListener {
    final HemuDVRPlanPurchaseActivity activity;

    HemuDVRPlanPurchaseActivity$2(HemuDVRPlanPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCameraInfo();
    }
}
