/*
 * Click handler that asks the MediaPlayerController it holds to update its record state, whichever
 * view was clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class ActionAcClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    ActionAcClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.owner.updateRecordState();
    }
}
