package com.arcsoft.closeli.purchase;

import android.view.View;

/**
 * The refresh button asks the cloud whether the plan is now in place.
 */
class DVRPlanPurchaseActivity$2 implements View.OnClickListener {
    final DVRPlanPurchaseActivity activity;

    DVRPlanPurchaseActivity$2(DVRPlanPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCameraInfo();
    }
}
