/*
 * Dialog button handler that starts the emergency contact settings screen from the controller's
 * activity. It never calls dismiss on the dialog.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.setting.EmergencyContactActivity;

class OpenEmergencyContactListener implements DialogInterface.OnClickListener
{
  final MediaPlayerController owner;

  OpenEmergencyContactListener(MediaPlayerController paramMediaPlayerController)
  {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(DialogInterface dialog, int v)
  {
    Intent localIntent = new Intent(this.owner.activity, EmergencyContactActivity.class);
    this.owner.activity.startActivity(localIntent);
  }
}
