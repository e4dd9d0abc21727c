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
	public void onResult(Integer result) {
		// The local record is deleted only when a listener is set. Success needs result 0 or 30001
		// and a positive deleteRecord count.
		if (owner.dialog.listener != null) {
			int r = CloudFileHelper.deleteRecord(owner.dialog.context, owner.dialog.recordInfo.o());
			Logger.log("OPRecordDlg", "delete recorded " + owner.dialog.recordInfo.g() + "--" + r);
			owner.dialog.listener.onDeleted((result.intValue() == 0 || result.intValue() == 30001) && r > 0, owner.dialog.recordInfo);
		}
	}

}
