/*
 * Follow button click: an already followed camera gets an unfollow request and any other camera a
 * follow request, each sent through SmbManager with 10, the source id and a callback that applies
 * the result.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.smb.SmbManager;
import com.privarex.ipc.R;

class MediaPlayerController$40 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$40(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        if (this.controller.cameraInfo.isFollowed()) {
            // Loading shows only when the manager returns non-null; a null return leaves the UI
            // unchanged.
            if (SmbManager.getInstance().unfollow(10, this.controller.cameraInfo.getSrcId(), new MediaPlayerController$40$1(this)) != null) {
                this.controller.showLoading(null, this.controller.activity.getString(R.string.loading_message));
            }
        } else if (SmbManager.getInstance().follow(10, this.controller.cameraInfo.getSrcId(), new MediaPlayerController$40$2(this)) != null) {
            this.controller.showLoading(null, this.controller.activity.getString(R.string.loading_message));
        }
    }
}
