package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.utils.DownloadStatusListener;

class MainPhonePage$51
	implements DownloadStatusListener
{
	MainPhonePage$51(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	static void access$2900(MainPhonePage$51 listener, String s, boolean flag)
	{
		listener.setUpdateCompleted(s, flag);
	}

	/**
	 * An unknown srcId does nothing. Otherwise the update is finished and at most one follow-up
	 * runs: the error display, a forced update, or the new-firmware step.
	 */
	final void handleUpdateResult(String s, boolean flag, int i)
	{
		CameraInfo camerainfo = page.cameraManager.findCamera(s);
		if(camerainfo != null)
		{
			camerainfo.finishUpdate();
			page.requestRefresh();
			// these failure codes are reported to the user
			if(i == 0xc0000102 || i == 0xc0000104)
			{
				CameraListUpdater.showUpdateError(page.context, camerainfo.getDeviceName(), i);
			} else
			if(flag && !page.skipResumeRefresh && camerainfo.needForceUpdate())
			{
				MainPhonePage.access$23000(page, camerainfo);
			} else
			if(flag && !page.skipResumeRefresh && camerainfo.hasNewFirmware())
			{
				MainPhonePage.access$23500(page, camerainfo);
				return;
			}
		}
	}

	private void setUpdateCompleted(String s, boolean flag)
	{
		CameraInfo camerainfo = page.cameraManager.findCamera(s);
		if(camerainfo != null)
		{
			if(flag)
			{
				CameraListUpdater.onUpdateCompleted(camerainfo.getSrcId(), page.cameraListListener);
			}
			if(AppConfig.showUpgradeComplete)
			{
				MainPhonePage.access$23900(page, camerainfo);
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
			// Posted at the front, ahead of messages already queued, and only while the activity
			// is not finishing.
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
