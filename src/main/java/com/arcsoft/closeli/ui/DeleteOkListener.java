package com.arcsoft.closeli.ui;

import android.content.DialogInterface;

import com.arcsoft.closeli.task.CloudAccountManager;

/**
 * OK of the record menu's delete confirmation: deletes the record's cloud file; the result goes
 * to DeleteResultListener.
 */
class DeleteOkListener implements DialogInterface.OnClickListener {
    final RecordOpMenuDialog dialog;

    DeleteOkListener(RecordOpMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        CloudAccountManager.deleteCloudClip(String.valueOf(dialog.recordInfo.getFileId()), dialog.recordInfo.getOffset(),
                dialog.recordInfo.getSrc(), new DeleteResultListener(this));
    }
}
