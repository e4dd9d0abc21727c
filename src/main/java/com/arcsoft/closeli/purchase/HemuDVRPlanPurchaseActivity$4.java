package com.arcsoft.closeli.purchase;

import android.content.DialogInterface;

/**
 * OK of the purchase screen's message dialog: closes it.
 */
class HemuDVRPlanPurchaseActivity$4 implements DialogInterface.OnClickListener {
    final HemuDVRPlanPurchaseActivity activity;

    HemuDVRPlanPurchaseActivity$4(HemuDVRPlanPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
