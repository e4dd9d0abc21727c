package com.arcsoft.closeli.purchase;

import android.view.View;

/**
 * The title (with its back mark) closes the purchase screen with its result.
 */
class DVRPlanPurchaseActivity$1 implements View.OnClickListener {
    final DVRPlanPurchaseActivity activity;

    DVRPlanPurchaseActivity$1(DVRPlanPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
