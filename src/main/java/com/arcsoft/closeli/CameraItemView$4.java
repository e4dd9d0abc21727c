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
    Intent localIntent = new Intent();
    Map<String, String> localMap = new HashMap<>();
    IPCamApplication.getInstance().logEvent("tap_on_events");
    localMap.put("from", "MainPhonePage");
    IPCamApplication.getInstance().logEvent("View_events_screen", localMap);
    localIntent.putExtra("com.privarex.ipc.src", this.cameraInfo.getSrcId());
    localIntent.putExtra("com.privarex.ipc.CameraTime", System.currentTimeMillis());
    localIntent.putExtra("com.privarex.ipc.FromPlayer", false);
    localIntent.setClass(this.view.page.context, EventsActivity.class);
    this.view.page.context.startActivity(localIntent);
    this.view.page.launchedOtherPage = true;
  }
}
