package com.arcsoft.closeli.purchase;

import android.view.View;

/**
 * The title (with its back mark) closes the purchase screen with its result.
 */
class HemuDVRPlanPurchaseActivity$1 implements View.OnClickListener {
    final HemuDVRPlanPurchaseActivity activity;

    HemuDVRPlanPurchaseActivity$1(HemuDVRPlanPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
