package com.arcsoft.closeli.ui;

import android.content.DialogInterface;

import com.arcsoft.closeli.task.CloudAccountManager;

/**
 * OK of the record menu's delete confirmation: deletes the record's cloud file; the result goes
 * to LegacyDeleteResultListener.
 */
class LegacyDeleteOkListener implements DialogInterface.OnClickListener {
    final RecordOpMenuDialog dialog;

    LegacyDeleteOkListener(RecordOpMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        CloudAccountManager.deleteCloudClip(String.valueOf(dialog.recordInfo.getFileId()), dialog.recordInfo.getOffset(),
                dialog.recordInfo.getSrc(), new LegacyDeleteResultListener(this));
    }
}
