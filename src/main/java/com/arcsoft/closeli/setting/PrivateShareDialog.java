/*
 * Builds the share-state dialog at once with a connecting message, then queries the share state on
 * a new thread. When the answer comes, the message is swapped on the UI thread. The caller gets
 * the dialog without waiting, so it may be shown before the message changes.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.esd.Ret_ShareDevice;
import com.privarex.ipc.R;

/**
 * How a camera (argument "com.privarex.ipc.src") is shared, as the device cloud reports it: the
 * share state and key are read in the background and shown; OK hands an empty result back.
 */
public class PrivateShareDialog extends BaseSettingDialog {

    public PrivateShareDialog(ResultCallback callback, Activity activity) {
        super(callback, activity);
    }

    @Override
    AlertDialog createDialog() {
        final String src = arguments.getString("com.privarex.ipc.src");
        final AlertDialog shareDialog = DialogBuilder.newBuilder(activity).setTitle(R.string.setting_share_family)
                .setMessage(R.string.connecting_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        deliver(new Bundle());
                    }
                }).create();
        // queryShareDevice hands its result back directly, not through a callback, so it is called
        // off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Ret_ShareDevice share = PurchaseManager.queryShareDevice(src);
                // setMessage changes the dialog's views, so it is posted back to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null and a nonzero ret both show the failure text. With ret 0 and
                        // shareState 1, the shared text is shown with shareKey filled in; with ret
                        // 0 and any other state, the not-shared text is shown.
                        if (share == null || share.ret != 0) {
                            shareDialog.setMessage(activity.getString(R.string.msg_18));
                        } else if (share.shareState == 1) {
                            shareDialog.setMessage(activity.getString(R.string.setting_share_shared, share.shareKey));
                        } else {
                            shareDialog.setMessage(activity.getString(R.string.setting_share_not_shared));
                        }
                    }
                });
            }
        }).start();
        return shareDialog;
    }
}
