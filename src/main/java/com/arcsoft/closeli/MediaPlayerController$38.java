/*
 * Handles a tap on the phone call icon by logging an analytics event and then asking the
 * controller to load emergency contacts.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$38 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$38(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        IPCamApplication.getInstance().logEvent("tap_on_phone_call_icon");
        this.controller.loadEmergencyContacts();
    }
}
