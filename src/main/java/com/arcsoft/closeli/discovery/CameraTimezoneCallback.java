/*
 * Handles the camera's reply to the time zone request for the camera being set up. Replies for
 * other ids are ignored. A failed reply to command 1824, subcommand 1 shows an alert. A successful
 * one broadcasts the id and time zone and then closes the activity.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.privarex.ipc.R;

class CameraTimezoneCallback implements XmppCallback {
    final SetUpHorizontalPage owner;

    CameraTimezoneCallback(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onResponse(String str, XmppMessage xmppMessage, XmppResponse xmppResponse) {
        // A null or empty id fails this test, so only replies for the current srcId get past it.
        if (!"".equals(str) && this.owner.srcId.equals(str)) {
            this.owner.dismissProgressDialog();
            if (xmppResponse.getResultCode() != 0) {
                if (xmppResponse.getCommand() == 1824 && xmppResponse.getSubCommand() == 1) {
                    this.owner.showAlertDialog(R.string.dialog_title_darn, R.string.dialog_timezone_failed, false, new TimezoneFailedDialogListener(this));
                }
            } else if (xmppResponse.getCommand() == 1824 && xmppResponse.getSubCommand() == 1) {
                Intent intent = new Intent("com.privarex.ipc.SetDeviceTimeZone");
                intent.putExtra("com.privarex.ipc.src", str);
                intent.putExtra("com.privarex.ipc.timezone", this.owner.timeZoneInfo);
                this.owner.activity.sendBroadcast(intent);
                // isFinished keeps the activity from being finished a second time by a repeated
                // reply.
                if (!this.owner.isFinished) {
                    this.owner.isFinished = true;
                    this.owner.activity.finish();
                }
            }
        }
    }
}
