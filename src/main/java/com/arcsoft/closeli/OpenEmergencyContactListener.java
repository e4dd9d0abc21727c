package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.setting.EmergencyContactActivity;

class OpenEmergencyContactListener implements DialogInterface.OnClickListener
{
  final MediaPlayerController this$0;

  OpenEmergencyContactListener(MediaPlayerController paramMediaPlayerController)
  {
    this.this$0 = paramMediaPlayerController;
  }

  @Override
  public void onClick(DialogInterface dialog, int v)
  {
    // Opens the emergency contact screen. This listener does not dismiss the dialog itself.
    Intent localIntent = new Intent(this.this$0.activity, EmergencyContactActivity.class);
    this.this$0.activity.startActivity(localIntent);
  }
}
