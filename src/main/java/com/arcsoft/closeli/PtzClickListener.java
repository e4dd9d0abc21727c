package com.arcsoft.closeli;

import android.view.View;

/**
 * The bottom bar's PTZ icon: opens the PTZ panel, or closes it when open.
 */
class PtzClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    PtzClickListener(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.isSidePanelShown) {
            owner.hidePtzPanel();
        } else {
            owner.showPtzPanel();
        }
    }
}
