/*
 * Routes every touch on the player screen. The control panel sees each event first, and an event
 * it consumes goes no further. A down restarts the delayed 10013 message and records the start
 * point, and an up toggles the visible controls. In fisheye mode, touches inside the video go to
 * the GL view. Otherwise one finger drives taps, PTZ slides and panning of a zoomed picture, and
 * two fingers drive pinch zoom. The steps share state through activity fields: the touchLast and
 * touchStart points, orientationLocked, aspectLocked, zooming, pinchStartDistance and fitMode.
 */
package com.arcsoft.closeli;

import android.view.MotionEvent;

import com.arcsoft.closeli.utils.CameraFeatures;
import com.arcsoft.closeli.widget.GestureCallback;

import org.json.JSONException;
import org.json.JSONObject;

class Player1Activity$1
  implements GestureCallback
{
  final Player1Activity activity;

  Player1Activity$1(Player1Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTouch(MotionEvent event)
  {
    // A consumed event skips everything below, including the 10013 restart and the control
    // toggling.
    if (this.activity.controlPanel.handleTouchEvent(event)) {
      return;
    }
    // The count is read once and chooses between the one-finger and two-finger branches further
    // down.
    int pointerCount = event.getPointerCount();
    // 0 is ACTION_DOWN. Masking with 0xFF drops the pointer-index bits, so only the kind of action
    // is compared.
    if ((event.getAction() & 0xFF) == 0)
    {
      Logger.log("TouchListener", "TouchListener Down Event");
      if (this.activity.rendering)
      {
        // Each touch-down while rendering pushes the pending 10013 message back by touchHideDelay
        // ms. Removing it first keeps at most one pending. A delay of 0 or less turns this off.
        if (AppConfig.touchHideDelay > 0)
        {
          Logger.log("Player1Activity", "RestartFlowSaver");
          this.activity.uiHandler.removeMessages(10013);
          this.activity.uiHandler.sendEmptyMessageDelayed(10013, AppConfig.touchHideDelay);
        }
      }
      else
      {
        Logger.log("Player1Activity", "RestartFlowSaver not playing");
      }
      // The down point is the origin for the fisheye swipe distance measured on the next up.
      this.activity.touchLastX = event.getX();
      this.activity.touchLastY = event.getY();
    }
    // 1 is ACTION_UP. Each lift toggles the control set chosen by full-screen state, so a tap
    // shows hidden controls and hides shown ones.
    if ((event.getAction() & 0xFF) == 1)
    {
      if (this.activity.controlPanel.isFullScreen())
      {
        if (this.activity.controlPanel.isLandscapeControlVisible()) {
          this.activity.controlPanel.hideLandscapeControls();
        } else {
          this.activity.controlPanel.showLandscapeControls();
        }
      }
      else if (this.activity.controlPanel.isPortraitControlVisible()) {
        this.activity.controlPanel.hidePortraitControls();
      } else {
        this.activity.controlPanel.showPortraitControls();
      }
      if (this.activity.fisheyeMode)
      {
        float x = event.getX();
        float y = event.getY();
        int dx = (int)(x - this.activity.touchLastX);
        int dy = (int)(y - this.activity.touchLastY);
        // Squared length of the drag, with no square root taken: dx 3 and dy 4 give 25.
        int distanceSq = dy * dy + dx * dx;
        // A lift on the talk button is not reported as a swipe end.
        if (!this.activity.controlPanel.isTouchOnTalkButton(event)) {
          this.activity.controlPanel.handleSwipeEnd(x, y, distanceSq, this.activity.videoContainer, this.activity.viewWidth, this.activity.viewHeight);
        }
      }
    }
    // In fisheye mode touches inside the video area go straight to the GL view
    if ((this.activity.fisheyeMode) && (this.activity.controlPanel.isTouchInSurface(event.getRawX(), event.getRawY(), this.activity.videoContainer, this.activity.viewWidth, this.activity.viewHeight)) && (!this.activity.controlPanel.isTouchOnCruiseButton((int)event.getX(), (int)event.getY())) && (this.activity.videoView != null))
    {
      this.activity.videoView.dispatchTouchEvent(event);
    }
    else
    {
      Logger.log("SLIDEPTZ", String.format("mPointerCount = %s", new Object[] { Integer.valueOf(pointerCount) }));
      if (pointerCount == 1)
      {
        // The gesture detector only receives single-finger events that land inside the video while
        // rendering.
        if ((this.activity.rendering) && (this.activity.controlPanel.isTouchInSurface(event.getX(), event.getY(), this.activity.videoContainer, this.activity.viewWidth, this.activity.viewHeight))) {
          this.activity.gestureDetector.onTouchEvent(event);
        }
        switch (event.getAction() & 0xFF)
        {
        // touchStart and orientationLocked are set only for a down inside the video, so only such
        // a down can begin a PTZ slide or a pan. aspectLocked is cleared because the gesture
        // starts with one finger.
        case 0:
          {
            this.activity.touchLastX = event.getX();
            this.activity.touchLastY = event.getY();
            if (this.activity.controlPanel.isTouchInSurface(event.getX(), event.getY(), this.activity.videoContainer, this.activity.viewWidth, this.activity.viewHeight))
            {
              this.activity.touchStartX = event.getX();
              this.activity.touchStartY = event.getY();
              this.activity.orientationLocked = true;
            }
            this.activity.aspectLocked = false;
            Logger.log("TouchListener", "SLIDE----TouchListener Down Event, isDoubleFinger = " + this.activity.aspectLocked);
            break;
          }
        case 1:
          {
            float x = event.getX();
            float y = event.getY();
            int dx = (int)(x - this.activity.touchLastX);
            int dy = (int)(y - this.activity.touchLastY);
            Logger.log("Player1Activity", String.format("dtx = %s, dty = %s", new Object[] { Integer.valueOf(dx), Integer.valueOf(dy) }));
            // A one-finger slide over the video turns the camera (PTZ)
            if ((this.activity.orientationLocked) && (CameraFeatures.supportsPtz(this.activity.camera.getModel())) && (this.activity.liveMode) && (this.activity.isZoomAtDefault()) && (!this.activity.camera.isPtzLocked()) && (!this.activity.aspectLocked) && ((Math.abs(dx) > 10) || (Math.abs(dy) > 10)))
            {
              JSONObject command = new JSONObject();
              // The larger axis wins, and a tie goes to the vertical branch.
              if (Math.abs(dx) > Math.abs(dy))
              {
                // step is the drag as a fraction of the screen size, times 1,000,000. The divisor
                // is windowLocation[0] in landscape and windowLocation[1] otherwise. Example: dx
                // 200 over 1080 gives 185185. A positive dx sends value 1 and a negative one sends
                // value 2.
                int step = (int)((double)Math.abs(dx) / (this.activity.controlPanel.isLandscape ? this.activity.windowLocation[0] : this.activity.windowLocation[1]) * 1000000.0D);
                Logger.log("SLIDEPTZ", String.format("dtx = %s, screenSize = %s", new Object[] { Integer.valueOf(Math.abs(dx)), Integer.valueOf(this.activity.controlPanel.isLandscape ? this.activity.windowLocation[0] : this.activity.windowLocation[1]) }));
                Logger.log("SLIDEPTZ", String.format("step = %s", new Object[] { Integer.valueOf(step) }));
                try
                {
                  command.putOpt("step", Integer.valueOf(step));
                  if (dx > 0)
                  {
                    command.putOpt("value", Integer.valueOf(1));
                    this.activity.controlPanel.sendPtzRequest(5, command);
                  }
                  else
                  {
                    command.putOpt("value", Integer.valueOf(2));
                    this.activity.controlPanel.sendPtzRequest(5, command);
                  }
                }
                catch (JSONException e)
                {
                  e.printStackTrace();
                }
              }
              else
              {
                // A vertical drag divides by the other windowLocation entry. Positive dy sends
                // value 3 and negative dy sends value 4, both through request type 5.
                int step = (int)((double)Math.abs(dy) / (this.activity.controlPanel.isLandscape ? this.activity.windowLocation[1] : this.activity.windowLocation[0]) * 1000000.0D);
                Logger.log("SLIDEPTZ", String.format("dtx = %s, screenSize = %s", new Object[] { Integer.valueOf(Math.abs(dy)), Integer.valueOf(this.activity.controlPanel.isLandscape ? this.activity.windowLocation[1] : this.activity.windowLocation[0]) }));
                Logger.log("SLIDEPTZ", String.format("step = %s", new Object[] { Integer.valueOf(step) }));
                try
                {
                  command.putOpt("step", Integer.valueOf(step));
                  if (dy > 0)
                  {
                    command.putOpt("value", Integer.valueOf(3));
                    this.activity.controlPanel.sendPtzRequest(5, command);
                  }
                  else
                  {
                    command.putOpt("value", Integer.valueOf(4));
                    this.activity.controlPanel.sendPtzRequest(5, command);
                  }
                }
                catch (JSONException e)
                {
                  e.printStackTrace();
                }
              }
            }
            // Cleared on every one-finger up, so the next slide needs a fresh down inside the
            // video.
            this.activity.orientationLocked = false;
            int distanceSq = dy * dy + dx * dx;
            // Lifts on the talk button skip handleTouchUp, but a PTZ request above may already
            // have been sent.
            if (!this.activity.controlPanel.isTouchOnTalkButton(event)) {
              this.activity.controlPanel.handleTouchUp(x, y, distanceSq, this.activity.videoContainer, this.activity.viewWidth, this.activity.viewHeight);
            }
            break;
          }
        case 2:
          {
            // Measured from touchStart, which is reset after each pan step, so panBy receives the
            // increment since the last move rather than the total.
            float moveX = event.getX() - this.activity.touchStartX;
            float moveY = event.getY() - this.activity.touchStartY;
            Logger.log("zoomSV", " one Pointer move  dx =" + moveX + "dy" + moveY);
            // Panning applies only while zoomed, that is when zoomRatio differs from 1 by more
            // than 0.00001. It sets fitMode to 2.
            if ((this.activity.controlPanel.isTouchInSurface(event.getX(), event.getY(), this.activity.videoContainer, this.activity.viewWidth, this.activity.viewHeight)) && (Math.abs(this.activity.zoomRatio - 1.0D) > 0.00001D))
            {
              this.activity.panBy(moveX, moveY);
              this.activity.touchStartX = event.getX();
              this.activity.touchStartY = event.getY();
              this.activity.fitMode = 2;
            }
            break;
          }
        default:
          break;
        }
      }
      else if (pointerCount == 2)
      {
        int action = event.getAction();
        switch (action & 0xFF)
        {
        // ACTION_MOVE zooms only after a pinch started inside the video (zooming). The scale
        // is relative to the previous span: 300 after 250 gives 1.2. The span is stored even when
        // zoomToScale returns false.
        case 2:
          if ((this.activity.zooming) && (this.activity.rendering) && (this.activity.controlPanel.isTouchInSurface(event.getX(0), event.getY(0), this.activity.videoContainer, this.activity.viewWidth, this.activity.viewHeight)) && (this.activity.controlPanel.isTouchInSurface(event.getX(1), event.getY(1), this.activity.videoContainer, this.activity.viewWidth, this.activity.viewHeight)))
          {
            float span = this.activity.getPinchDistance(event);
            float scale = span / this.activity.pinchStartDistance;
            if (this.activity.zoomSurfaceView(scale)) {
              this.activity.controlPanel.showZoomLevel(this.activity.zoomRatio);
            }
            this.activity.pinchStartDistance = span;
          }
          break;
        // 3 is ACTION_CANCEL. It hides the zoom level at once and ends the pinch.
        case 3:
          {
            this.activity.controlPanel.hideZoomLevelDelayed(0);
            this.activity.zooming = false;
            break;
          }
        // 5 is ACTION_POINTER_DOWN. A pinch starts only when both fingers are inside the video
        // while rendering, and it sets fitMode to 1. aspectLocked is set in every case, which
        // blocks a PTZ slide on the later one-finger up.
        case 5:
          {
            if ((this.activity.rendering) && (this.activity.controlPanel.isTouchInSurface(event.getX(0), event.getY(0), this.activity.videoContainer, this.activity.viewWidth, this.activity.viewHeight)) && (this.activity.controlPanel.isTouchInSurface(event.getX(1), event.getY(1), this.activity.videoContainer, this.activity.viewWidth, this.activity.viewHeight)))
            {
              this.activity.pinchStartDistance = this.activity.getPinchDistance(event);
              this.activity.zooming = true;
              this.activity.fitMode = 1;
            }
            this.activity.aspectLocked = true;
            Logger.log("TouchListener", "SLIDE----TouchListener Down Event, isDoubleFinger = " + this.activity.aspectLocked);
            break;
          }
        case 6:
          {
            // Continue tracking the finger that is still down
            int remainingIndex;
            // Bits 8 to 15 hold the index of the lifting pointer. If pointer 0 lifts, pointer 1
            // remains; otherwise pointer 0 remains. Resetting touchStart to that finger keeps a
            // later one-finger pan from jumping.
            if ((action & 0xFF00) >> 8 == 0) {
              remainingIndex = 1;
            } else {
              remainingIndex = 0;
            }
            this.activity.touchStartX = event.getX(remainingIndex);
            this.activity.touchStartY = event.getY(remainingIndex);
            this.activity.zooming = false;
            // The zoom level hides after 2000 ms here, unlike the immediate hide on cancel.
            this.activity.controlPanel.hideZoomLevelDelayed(2000);
            break;
          }
        default:
          break;
        }
      }
    }
  }
}
