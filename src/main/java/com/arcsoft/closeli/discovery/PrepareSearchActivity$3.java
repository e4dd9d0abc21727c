package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * The back arrow of the LAN search tips: closes them.
 */
class PrepareSearchActivity$3 implements View.OnClickListener {
    final PrepareSearchActivity activity;

    PrepareSearchActivity$3(PrepareSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.finishCalled) {
            activity.finishCalled = true;
            activity.finish();
        }
    }
}
