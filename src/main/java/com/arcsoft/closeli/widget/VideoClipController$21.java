/*
 * Result callback for renaming a clip. It dismisses the progress dialog, then on result 0 shows
 * the new name in the title and stores it on the current clip. Code 30001 gets a file-not-found
 * toast, and any other code gets a generic failure toast.
 */
package com.arcsoft.closeli.widget;

import com.arcsoft.closeli.task.CameraStatusCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class VideoClipController$21 implements CameraStatusCallback {
    final VideoClipController controller;
    /**
     * The name is captured at creation, so the callback applies the exact name that was requested.
     */
    final String newName;

    VideoClipController$21(VideoClipController controller, String str) {
        this.controller = controller;
        this.newName = str;
    }

    @Override
    public void onResult(int result) {
        this.controller.dismissProgressDialog();
        if (result == 0) {
            this.controller.titleText.setText(this.newName);
            if (this.controller.currentClip != null) {
                this.controller.currentClip.setTitle(this.newName);
            }
        } else if (result == 30001) {
            DeviceUtils.showToast(this.controller.activity, R.string.rename_failed_file_not_found);
        } else {
            DeviceUtils.showToast(this.controller.activity, R.string.rename_failed);
        }
    }
}
