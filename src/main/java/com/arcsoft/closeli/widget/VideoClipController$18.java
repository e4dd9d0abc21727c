/*
 * Button handler for a dialog holding a text view: it re-enables dismissal, hides the soft
 * keyboard for that view and closes the dialog.
 */
package com.arcsoft.closeli.widget;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;

class VideoClipController$18 implements DialogInterface.OnClickListener {
    final VideoClipController controller;
    final View view;

    VideoClipController$18(VideoClipController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissal is turned back on before dismiss(), so the close goes through even if it was
        // blocked earlier.
        DialogBuilder.setCanDismiss(dialog, true);
        DeviceUtils.hideKeyboard(this.controller.activity, this.view);
        dialog.dismiss();
    }
}
