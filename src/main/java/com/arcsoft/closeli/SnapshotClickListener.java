package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PermissionUtils;

/**
 * The bottom bar's snapshot icon: takes a snapshot once storage may be written.
 */
class SnapshotClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    SnapshotClickListener(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (PermissionUtils.checkPermission(owner.activity, PermissionUtils.SNAPSHOT_PERMISSIONS, 1)) {
            owner.takeSnapshot();
        }
    }
}
