/*
 * Receives camera events for the open player and hands each to a new thread or to the UI handler.
 * onMessage and onFailure post messages 16 and 15, only in live mode and only for the current
 * camera. onResponse starts the cloud-list checks for DeleteCamera and a stop thread for
 * DvrUpgrade or DvrExpired, and handles message types 1816 and 4100. onEvent records lastStopTime
 * for code 1819. Ids are matched case-insensitively against the camera's source id.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;

import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import android.view.View;

class Player1Activity$12
  implements ResultCallback
{
  final Player1Activity activity;

  Player1Activity$12(Player1Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onMessage(String deviceId)
  {
    if ((this.activity.camera.getSrcId().equalsIgnoreCase(deviceId)) && (this.activity.liveMode)) {
      this.activity.uiHandler.sendEmptyMessage(16);
    }
  }

  @Override
  public void onFailure(String deviceId)
  {
    // Only onFailure null-checks deviceId. It also hides the first-show image directly.
    if ((deviceId != null) && (deviceId.equalsIgnoreCase(this.activity.camera.getSrcId())) && (this.activity.liveMode))
    {
      this.activity.uiHandler.sendEmptyMessage(15);
      if ((AppConfig.firstShowImageEnabled) && (this.activity.firstShowImage.getVisibility() == View.VISIBLE)) {
        this.activity.firstShowImage.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onResponse(CameraEvent event, Object data)
  {
    if (event == CameraEvent.DeleteCamera)
    {
      String deviceId = String.valueOf(data);
      // An empty id is ignored. If the camera's own id is empty, every non-empty delete goes to
      // the check that also broadcasts.
      if (!TextUtils.isEmpty(deviceId))
      {
        if (!TextUtils.isEmpty(this.activity.camera.getSrcId()))
        {
          if (this.activity.camera.getSrcId().equalsIgnoreCase(deviceId)) {
            new Thread(new Player1Activity$12$1(this, deviceId), "GetDeviceListFromPurchase").start();
          }
        }
        else
        {
          Logger.log("Player1Activity", "Player1Activity.this.did is empty");
          new Thread(new Player1Activity$12$2(this, deviceId), "GetDeviceListFromPurchase").start();
        }
      }
    }
    else if ((event != CameraEvent.DvrUpgrade) && (event != CameraEvent.DvrExpired))
    {
      if ((event == CameraEvent.CameraMessage) && ((data instanceof XmppMessage)))
      {
        XmppMessage message = (XmppMessage)data;
        // Type 1816 is handled on the UI thread. Type 4100 stores the preview ratio on this thread
        // and then refreshes on the UI thread. Other types are ignored.
        if (message.getMessageType() == 1816)
        {
          XmppRequest request = (XmppRequest)data;
          this.activity.uiHandler.post(new Player1Activity$12$4(this, request));
        }
        else if (message.getMessageType() == 4100)
        {
          XmppRequest request = (XmppRequest)data;
          if (this.activity.camera.getSrcId().equalsIgnoreCase(request.getDeviceId())) {
            try
            {
              // A non-numeric ratio is caught and printed, so the stored ratio stays unchanged.
              this.activity.camera.setPreviewRatio(Integer.parseInt(String.valueOf(request.getParam("ratio"))));
              this.activity.runOnUiThread(new Player1Activity$12$5(this));
            }
            catch (NumberFormatException e)
            {
              e.printStackTrace();
            }
          }
        }
      }
    }
    else
    {
      String dvrId = String.valueOf(data);
      if (this.activity.camera.getSrcId().equalsIgnoreCase(dvrId)) {
        new Thread(new Player1Activity$12$3(this)).start();
      }
    }
  }

  @Override
  public void onEvent(String deviceId, int code, Object data)
  {
    if ((this.activity.camera.getSrcId().equalsIgnoreCase(deviceId)) && (code == 1819)) {
      // Long.parseLong on the string form throws for non-numeric data, since nothing here catches
      // it.
      this.activity.lastStopTime = Long.parseLong(String.valueOf(data));
    }
  }
}
