/*
 * Listens for firmware download and install progress, keyed by camera id. Progress calls
 * requestRefresh directly. Timeout, failure and completion are posted to the front of the refresh
 * handler's queue, and are skipped once the activity is finishing. They then reach
 * handleUpdateResult or setUpdateCompleted, which look the camera up again by id.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.utils.DownloadStatusListener;

import java.util.Collections;

class MainPhonePage$51
	implements DownloadStatusListener
{
	MainPhonePage$51(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}


	/**
	 * Clears the camera's update state, calls requestRefresh, then shows at most one message. The
	 * two listed codes always show the update error. Otherwise, with the flag set and no other
	 * page launched, it shows a mandatory-upgrade failure or, if new firmware exists, an update
	 * failure. An unknown id does nothing.
	 */
	final void handleUpdateResult(String s, boolean flag, int i)
	{
		CameraInfo camerainfo = page.cameraManager.getCamera(s);
		if(camerainfo != null)
		{
			camerainfo.clearUpdateState();
			page.requestRefresh();
			// these failure codes are reported to the user
			if(i == 0xc0000102 || i == 0xc0000104)
			{
				CameraListUpdater.showUpdateError(page.context, camerainfo.getName(), i);
			} else
			if(flag && !page.launchedOtherPage && camerainfo.isMandatoryUpgrade())
			{
				page.showMandatoryUpgradeFailed(camerainfo);
			} else
			if(flag && !page.launchedOtherPage && camerainfo.hasNewFirmware())
			{
				page.showUpdateFailed(camerainfo);
				return;
			}
		}
	}

	void setUpdateCompleted(String s, boolean flag)
	{
		CameraInfo camerainfo = page.cameraManager.getCamera(s);
		if(camerainfo != null)
		{
			if(flag)
			{
				CameraListUpdater.queryCameraStatus(Collections.singletonList(camerainfo.getSrcId()), page.cameraCheckListener, false, false);
			}
			if(AppConfig.showUpgradeComplete)
			{
				page.showUpdateSuccess(camerainfo);
			}
		} else
		{
			Logger.log("TestUpdate", "setUpdateCompleted but can not find camera in main");
		}
	}

	public void onDownloadProgress(String s, int i)
	{
		page.requestRefresh();
	}

	public void onDownloadTimeout(String s)
	{
		Logger.log("TestUpdate", "downloading timeout");
		if(!page.isActivityFinishing())
		{
			page.refreshHandler.postAtFrontOfQueue(new MainPhonePage$51$1(this, s));
		}
	}

	public void onInstallTimeout(String s)
	{
		Logger.log("TestUpdate", "installing timeout");
	}

	public void onUpdateCompleted(String s)
	{
		Logger.log("TestUpdate", "onCompleted");
		if(!page.isActivityFinishing())
		{
			page.refreshHandler.postAtFrontOfQueue(new MainPhonePage$51$3(this, s));
		}
	}

	public void onUpdateFailed(String s, int i)
	{
		Logger.log("TestUpdate", "onFailed");
		if(!page.isActivityFinishing())
		{
			page.refreshHandler.postAtFrontOfQueue(new MainPhonePage$51$2(this, s, i));
		}
	}

	final MainPhonePage page;
}
