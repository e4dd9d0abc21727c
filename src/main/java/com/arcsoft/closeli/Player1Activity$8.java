/*
 * Click handler that dismisses the DVR dialog and clears the activity's reference to it. It also
 * sets dvrPromptShown, so the device info callback skips the plan check from then on.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class Player1Activity$8 implements DialogInterface.OnClickListener{

    final /*synthetic*/ Player1Activity activity;

    Player1Activity$8(Player1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dvrDialog = null;
        activity.dvrPromptShown = true;

    }
}
