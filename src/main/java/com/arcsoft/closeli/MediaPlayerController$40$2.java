/*
 * Handles the result of a follow request: result 0 sets follow type 2, shows the cancel-favorite
 * icon and broadcasts the source id with type 2, while any other result shows the add-follow
 * failure toast.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.smb.FollowCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class MediaPlayerController$40$2 implements FollowCallback {
    final MediaPlayerController$40 clickListener;

    MediaPlayerController$40$2(MediaPlayerController$40 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFollowResult(int result) {
        // Called before the result check, so it runs whether or not the follow succeeded.
        this.clickListener.controller.stopStream();
        if (result == 0) {
            this.clickListener.controller.cameraInfo.setFollowType(2);
            this.clickListener.controller.followButton.setImageResource(R.drawable.btn_cancel_favorite_style);
            Intent intent = new Intent("com.privarex.ipc.SmbFollowChanged");
            intent.putExtra("com.privarex.ipc.src", this.clickListener.controller.cameraInfo.getSrcId());
            intent.putExtra("com.privarex.ipc.SmbFollowType", 2);
            this.clickListener.controller.activity.sendBroadcast(intent);
        } else {
            DeviceUtils.showToast(this.clickListener.controller.activity, R.string.smb_home_add_follow_failed);
        }
    }
}
