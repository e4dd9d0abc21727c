/*
 * Handles the delete result for LegacyDeleteOkListener: with a callback set on the owning dialog,
 * it deletes the file record through CloudFileHelper, logs it and reports the outcome.
 */
package com.arcsoft.closeli.ui;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.task.ResultListener;
import com.arcsoft.homelink.cloud.CloudFileHelper;

class LegacyDeleteResultListener implements ResultListener {

	final LegacyDeleteOkListener owner;
	
	LegacyDeleteResultListener(LegacyDeleteOkListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(int result) {
		// With no callback, the record is left in place and nothing is reported.
		if (owner.dialog.listener != null) {
			int r = CloudFileHelper.deleteFileRecord(owner.dialog.context, owner.dialog.recordInfo.getFileId());
			Logger.log("OPRecordDlg", "delete recorded " + owner.dialog.recordInfo.getTitle() + "--" + r);
			owner.dialog.listener.onDeleted((result == 0 || result == 30001) && r > 0, owner.dialog.recordInfo);
		}
	}

}
