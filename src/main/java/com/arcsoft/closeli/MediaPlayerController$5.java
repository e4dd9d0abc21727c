/*
 * Banner click: dismisses the banner and switches displayMode to 7. The callback fires only on an
 * actual change, so clicks while already in mode 7 notify nobody.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$5 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$5(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.controller.banner.dismiss();
        if (this.controller.displayMode != 7) {
            this.controller.displayMode = 7;
            if (this.controller.callback != null) {
                this.controller.callback.onModeChanged();
            }
        }
    }
}
