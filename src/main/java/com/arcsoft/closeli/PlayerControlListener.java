/*
 * Control listener in which every callback except updateButtonIcon first reapplies the
 * controller's lock state. Finishing seeks to now, hides the bottom bar and resets the timeline,
 * and may restart live. An upgrade failure clears the camera's update state and shows a dialog.
 * updateButtonIcon picks an icon from config and firmware state.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.ui.ControlListener;
import com.privarex.ipc.R;

class PlayerControlListener implements ControlListener {
    final MediaPlayerController owner;

    PlayerControlListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onItemSelected(int paramInt) {
        this.owner.applyLockState();
        // The update bar's choice starts the camera's firmware update.
        this.owner.cameraInfo.startUpdate();
    }

    @Override
    public void onDismissed() {
        this.owner.applyLockState();
    }

    @Override
    public void onFinished(boolean paramBoolean) {
        this.owner.applyLockState();
        this.owner.seekToTime(System.currentTimeMillis());
        this.owner.bottomBarLayout.setVisibility(View.GONE);
        this.owner.timeline.reset();
        // Live is restarted only when the flag is false and the callbacks exist.
        if ((!paramBoolean) && (this.owner.callbacks != null)) {
            this.owner.callbacks.restartLiveIfNeeded();
        }
    }

    @Override
    public void updateButtonIcon() {
        // The H5 case sets changeConfigButton and the other cases set avatarView, so only one of
        // the two views changes per call.
        if (this.owner.h5Enabled) {
            this.owner.changeConfigButton.setImageResource(R.drawable.nav_add_n);
        } else if (AppConfig.showSettingsBadge) {
            if (this.owner.cameraInfo.hasNewFirmware()) {
                this.owner.avatarView.setImageResource(R.drawable.btn_menu_setting_update);
            } else {
                this.owner.avatarView.setImageResource(R.drawable.btn_menu_setting);
            }
        } else {
            this.owner.avatarView.setImageResource(R.drawable.btn_menu_more);
        }
    }

    @Override
    public void onUpgradeFailed() {
        // The null check lets the failure dialog still show when there is no camera info.
        if (this.owner.cameraInfo != null) {
            this.owner.cameraInfo.clearUpdateState();
        }
        this.owner.applyLockState();
        this.owner.showUpgradeFailedDialog();
    }
}
