/*
 * Closes any open message dialog, then opens the notification settings screen for this camera. It
 * passes the source id, a sound-info object filled with the stored BackgroundAudio value, and a
 * flag marking that the screen was started from the player.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.setting.CameraSettingNotificationActivity;
import com.arcsoft.closeli.setting.CameraSettingSoundActivity;
import com.arcsoft.closeli.utils.PreferenceStore;

class Player1Activity$19
  implements View.OnClickListener
{
  final Player1Activity activity;

  Player1Activity$19(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.messageDialog != null)
    {
      this.activity.messageDialog.dismiss();
      this.activity.messageDialog = null;
    }
    Intent intent = new Intent();
    intent.putExtra("com.privarex.ipc.src", this.activity.camera.getSrcId());
    CameraSettingSoundActivity.CameraSoundInfo soundInfo = new CameraSettingSoundActivity.CameraSoundInfo();
    // getInt returns -1 when BackgroundAudio has never been stored.
    soundInfo.setBackgroundAudio(PreferenceStore.getInstance(this.activity.getApplicationContext(), "GeneralInfo").getInt("BackgroundAudio", -1));
    intent.putExtra("com.privarex.ipc.CameraSoundInfo", soundInfo);
    intent.putExtra("Start_from_player", true);
    intent.setClass(this.activity, CameraSettingNotificationActivity.class);
    this.activity.startActivity(intent);
  }
}
