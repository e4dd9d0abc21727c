/*
 * Click handler for a camera row's clips area: it logs two analytics events, the second tagged as
 * coming from MainPhonePage. It then opens the events screen for that camera with the current time
 * and a flag saying it was not opened from the player.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.HashMap;
import java.util.Map;

class CameraItemView$4
  implements View.OnClickListener
{
  final CameraItemView view;
  final CameraInfo cameraInfo;

  CameraItemView$4(CameraItemView paramCameraItemView, CameraInfo paramCameraInfo)
  {
    this.view = paramCameraItemView;
    this.cameraInfo = paramCameraInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent intent = new Intent();
    Map<String, String> eventParams = new HashMap<>();
    IPCamApplication.getInstance().logEvent("tap_on_events");
    eventParams.put("from", "MainPhonePage");
    IPCamApplication.getInstance().logEvent("View_events_screen", eventParams);
    intent.putExtra("com.privarex.ipc.src", this.cameraInfo.getSrcId());
    intent.putExtra("com.privarex.ipc.CameraTime", System.currentTimeMillis());
    intent.putExtra("com.privarex.ipc.FromPlayer", false);
    intent.setClass(this.view.page.context, EventsActivity.class);
    this.view.page.context.startActivity(intent);
    // Records on the page that this click moved on to another screen.
    this.view.page.launchedOtherPage = true;
  }
}
