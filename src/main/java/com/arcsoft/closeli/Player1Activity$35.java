/*
 * Gesture listener for the video view. It drives zoom and pan through the activity's zoomToScale
 * and panBy, and reads the current layout size to decide which way a double tap zooms.
 */
package com.arcsoft.closeli;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * A double tap toggles between a 4x zoom and zoomTo(0). In fisheye mode the tap passes through
 * with no zoom. A scroll pans the zoomed video.
 */
class Player1Activity$35  extends GestureDetector.SimpleOnGestureListener {

    final /*synthetic*/ Player1Activity activity;

    Player1Activity$35(Player1Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent numTaps) {
        if (activity.fisheyeMode) {
            return super.onDoubleTap(numTaps);
        }

        Logger.log("Player1Activity", "gesture----doubleTap");
        ViewGroup.MarginLayoutParams pm;
        // With a player that uses the full layout, the size is read from fullLayoutParams instead
        // of the video view's own layout params.
        if (activity.player != null && ((LivePlayer) activity.player).usesFullLayout()) {
            pm = activity.fullLayoutParams;
        } else {
            pm = (ViewGroup.MarginLayoutParams) activity.videoView.getLayoutParams();
        }
        int curHeight = pm.height;
        int curWidth = pm.width;
        boolean isChanged = false;
        // Zooms in only when neither dimension already equals four times the original size. If
        // either one matches, the tap restores. For example, a 640x360 view whose params are
        // 2560x1440 restores, and params of 640x360 zoom in.
        if (activity.viewHeight * 4 != curHeight && activity.viewWidth * 4 != curWidth) {
            Logger.log("Player1Activity", String.format("gesture----zoom in---mOrgSurfaceViewHeight = %s, mOrgSurfaceViewWidth = %s", activity.viewHeight, activity.viewWidth));
            Logger.log("Player1Activity", String.format("gesture----zoom in----curHeight = %s, curWidth = %s", curHeight, curWidth));
            isChanged = activity.zoomToScale(4.0f);
        } else {
            Logger.log("Player1Activity", String.format("gesture----recover---curHeight = %s, curWidth = %s", curHeight, curWidth));
            Logger.log("Player1Activity", String.format("gesture----recover---mOrgSurfaceViewHeight = %s, mOrgSurfaceViewWidth = %s", activity.viewHeight, activity.viewWidth));
            isChanged = activity.zoomToScale(0.0f);
        }
        // The zoom level badge appears only when zoomToScale reports a change, and it is hidden
        // again after 2000 ms.
        if (isChanged) {
            activity.controlPanel.showZoomLevel(activity.zoomRatio);
            activity.controlPanel.hideZoomLevelDelayed(2000);
        }
        return super.onDoubleTap(numTaps);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Logger.log("gesture", "moveGesture onScroll");
        // Returning false in fisheye mode leaves the scroll unconsumed, so nothing pans.
        if (activity.fisheyeMode)
            return false;
        // Distances are negated so the video follows the finger. Dragging right gives a negative
        // distanceX, which pans by a positive amount.
        activity.panBy(-distanceX, -distanceY);
        return true;
    }
}
