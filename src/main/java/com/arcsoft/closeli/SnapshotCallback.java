/*
 * Turns the snapshot module's result actions into toasts: an empty file path means failure, and
 * the picture-taken notice shows success on error code 0, or failure only when it carries a
 * message.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;

import com.arcsoft.closeli.snapshot.SnapshotListener;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

import java.util.Map;

/**
 * Tells the user whether the player's snapshot was saved.
 */
class SnapshotCallback implements SnapshotListener {
    final MediaPlayerController owner;

    SnapshotCallback(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String action, Map metaData) {
        if ("getimgorvideofilepath".equals(action)) {
            // Values are cast straight to String and Integer, so the map must hold those types for
            // these keys.
            if (TextUtils.isEmpty((String) metaData.get("msg"))) {
                DeviceUtils.showToast(owner.activity, R.string.err_snapshot_failed);
            }
        } else if ("notifypicturehasbeentaken".equals(action)) {
            // A missing or nonzero code without a message shows no toast at all.
            Integer code = (Integer) metaData.get("errcode");
            if (code != null && code.intValue() == 0) {
                DeviceUtils.showToast(owner.activity, R.string.tips_snapshot_succeeded);
            } else if (!TextUtils.isEmpty((String) metaData.get("msg"))) {
                DeviceUtils.showToast(owner.activity, R.string.err_snapshot_failed);
            }
        }
    }
}
