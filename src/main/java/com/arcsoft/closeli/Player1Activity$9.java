/*
 * Click handler that dismisses the DVR dialog and calls openDvrPlan. It then clears the dialog
 * reference and sets dvrPromptShown, so the plan check is skipped from then on.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class Player1Activity$9 implements DialogInterface.OnClickListener{

    final /*synthetic*/ Player1Activity activity;

    Player1Activity$9(Player1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.openDvrPlan();
        activity.dvrDialog = null;
        activity.dvrPromptShown = true;

    }
}
