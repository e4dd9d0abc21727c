/*
 * Selects the event held by dialogConfig when clicked, wrapping it with its source in a
 * CameraDataStore.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraDataStore;

class MediaPlayerController$55 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$55(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        // Without a config or an event the click does nothing.
        if (this.controller.dialogConfig != null && this.controller.dialogConfig.getEvent() != null) {
            // The event's end time fills both time arguments of the store.
            this.controller.selectEvent(new CameraDataStore(this.controller.dialogConfig.getEvent().llEndTime, this.controller.dialogConfig.getEvent().llEndTime, this.controller.dialogConfig.getEvent(), this.controller.dialogConfig.getSource()));
        }
    }
}
