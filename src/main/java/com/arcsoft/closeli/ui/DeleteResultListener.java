/*
 * Finishes a confirmed delete: if the owning dialog has a callback, it deletes the file record
 * through CloudFileHelper, logs the returned count and reports the outcome.
 */
package com.arcsoft.closeli.ui;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.task.ResultListener;
import com.arcsoft.homelink.cloud.CloudFileHelper;

class DeleteResultListener implements ResultListener {

	final DeleteOkListener owner;
	
	DeleteResultListener(DeleteOkListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(int result) {
		if (owner.dialog.listener != null) {
			int r = CloudFileHelper.deleteFileRecord(owner.dialog.context, owner.dialog.recordInfo.getFileId());
			Logger.log("OPRecordDlg", "delete recorded " + owner.dialog.recordInfo.getTitle() + "--" + r);
			// True only when the task result is 0 or 30001 and r > 0; result 0 with r 0 reports
			// false.
			owner.dialog.listener.onDeleted((result == 0 || result == 30001) && r > 0, owner.dialog.recordInfo);
		}
	}

}
