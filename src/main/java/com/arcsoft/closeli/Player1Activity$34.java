/*
 * Listens for global layout passes and sets the control panel's bottom offset from the gap between
 * windowLocation[0] and the player layout's height. A gap over 100 gives offset 0, and anything
 * else gives the bottom bar height. The other lines only log these sizes.
 */
package com.arcsoft.closeli;

import android.view.ViewTreeObserver;

import com.arcsoft.closeli.utils.DeviceUtils;

class Player1Activity$34 implements ViewTreeObserver.OnGlobalLayoutListener{

    final /*synthetic*/ Player1Activity activity;

    Player1Activity$34(Player1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // For example, windowLocation[0] of 1920 and a layout height of 1800 give 120, so the
        // offset is 0. A height of 1900 gives 20, so the offset is the bottom bar height.
        int heightDiff = activity.windowLocation[0] - activity.playerLayout.getHeight();
        activity.playerLayout.getRootView().getHeight();
        activity.playerLayout.getHeight();
        Logger.log("Player1Activity", "ptztest---mScreenRealSize[0] = "+ activity.windowLocation[0]);
        Logger.log("Player1Activity", "ptztest---heightDiff = "+ heightDiff);
        Logger.log("Player1Activity", "ptztest---rootView.getRootView().getHeight = " + activity.playerLayout.getRootView().getHeight());
        Logger.log("Player1Activity", "ptztest---rootView.getHeight() = " + activity.playerLayout.getHeight());
        Logger.log("Player1Activity", "ptztest---bottomKeyBoardHeight = " + DeviceUtils.getBottomBarHeight(activity));
        Logger.log("Player1Activity", "ptztest---statusBarHeight = " + DeviceUtils.getStatusBarHeight(activity));

        // The layout already leaves room at the bottom, so the controls need no extra offset
        if (heightDiff > 100) {
            activity.controlPanel.setBottomOffset(0);
        } else {
            // A gap of exactly 100, or a negative gap, also lands here.
            activity.controlPanel.setBottomOffset(DeviceUtils.getBottomBarHeight(activity));
        }
    }
};
