/*
 * Returns the video to its unzoomed size. The given params get the original view size and zero
 * margins, pan offsets and zoom ratio go back to their base values, the panel is told the new
 * size, and the player restarts. A status of 1 or 0 then starts a ZoomTask with that status; any
 * other value starts none.
 */
package com.arcsoft.closeli;

import android.view.ViewGroup;

class Player1Activity$5 implements Runnable{

    final /*synthetic*/ Player1Activity activity;
    final /*synthetic*/ ViewGroup.MarginLayoutParams params;
    final /*synthetic*/ int fixCurPointStatue;

    Player1Activity$5(Player1Activity activity, ViewGroup.MarginLayoutParams lparams, int i) {
        this.activity = activity;
        this.params = lparams;
        this.fixCurPointStatue = i;
    }

    @Override
    public void run() {
        Logger.log("TestLayout", "4");
        params.width = activity.viewWidth;
        params.height = activity.viewHeight;
        params.leftMargin = 0;
        params.topMargin = 0;
        params.rightMargin = 0;
        params.bottomMargin = 0;

        activity.panLeft = 0;
        activity.panTop = 0;
        activity.panRight = 0;
        activity.panBottom = 0;

        // The params are applied before zoomRatio and the scaled size are reset, and the panel and
        // player see the new size only after both steps.
        activity.applyLayoutParams(params, "onPlayerMagicZoneStatueChanged");
        activity.zoomRatio = 1;
        activity.scaledWidth = activity.viewWidth;
        activity.scaledHeight = activity.viewHeight;
        activity.controlPanel.onVideoSizeChanged(activity.videoView, activity.viewWidth, activity.viewHeight);
        activity.restartVideoPlayer();
        if (fixCurPointStatue == 1) {
            (new ZoomTask(activity, fixCurPointStatue)).start();
        } else if (fixCurPointStatue == 0) {
            (new ZoomTask(activity, fixCurPointStatue)).start();
        }
    }

};
