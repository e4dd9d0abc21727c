/*
 * Service button click that opens the service activity for one product type and the DVR plan
 * screen for every other type.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$60 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$60(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.productType == ProductType.ChangXing) {
            this.controller.openServiceActivity();
        } else {
            this.controller.openDvrPlan();
        }
    }
}
