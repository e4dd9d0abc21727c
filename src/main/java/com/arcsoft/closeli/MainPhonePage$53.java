/*
 * Opens live view for a tapped camera row unless the camera is busy. Position 0 is ignored, so row
 * i maps to cameraItems[i-1]. Downloading or installing cameras are refused. Updating cameras,
 * cameras with no pending event and mandatory-upgrade cameras open directly.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.update.CameraListUpdater;

class MainPhonePage$53
	implements android.widget.AdapterView.OnItemClickListener
{
	MainPhonePage$53(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		if(i < 1)
		{
			return;
		}
		IPCamApplication.getInstance().logEvent("1_Main_List_LiveVideo");
		CameraInfo camerainfo = page.cameraItems.get(i - 1).cameraInfo;
		if(camerainfo.isDownloading() || camerainfo.isInstalling())
		{
			Logger.log("MainPhonePage", String.format("can not enter live preview, downloading=[%s],  installing=[%s]", new Object[] {
				Boolean.valueOf(camerainfo.isDownloading()), Boolean.valueOf(camerainfo.isInstalling())
			}));
			return;
		}
		// An updating camera still opens the player, despite the logged message.
		if(camerainfo.isUpdating())
		{
			Logger.log("MainPhonePage", "can not enter live preview, updating status");
			IPCamApplication.getInstance().logEvent("mainscreen_enter_live_preview");
			page.openPlayer(camerainfo);
		} else
		if(!camerainfo.hasPendingEvent())
		{
			IPCamApplication.getInstance().logEvent("mainscreen_enter_live_preview");
			page.openPlayer(camerainfo);
		} else
		if(camerainfo.isMandatoryUpgrade())
		{
			IPCamApplication.getInstance().logEvent("mainscreen_enter_live_preview");
			page.openPlayer(camerainfo);
			Logger.log("MainPhonePage", "can not enter live preview, force update");
		} else
		{
			// Offers the forced app update of the first of this camera's pending updates that has
			// update type 2 and that this app version does not pass.
			for(int j = 0; j < page.downloads.size(); j++)
			{
				DownloadInfo downloadinfo = page.downloads.get(j);
				// Null entries, other cameras' entries and update types other than 2 are skipped.
				if(downloadinfo != null && camerainfo.getSrcId().equals(downloadinfo.srcId) && downloadinfo.updateType == 2)
				{
					String s = page.getAppVersionName();
					if(page.isVersionAtMost(s, downloadinfo.version))
					{
						// Prompting the app update returns without opening the player.
						CameraListUpdater.promptUpdate(page.getContext(), downloadinfo.version, downloadinfo.url, downloadinfo.urlType, downloadinfo.checksum, true);
						return;
					}
				}
			}

			// Reached when no matching entry stopped the method, so the player still opens.
			IPCamApplication.getInstance().logEvent("mainscreen_enter_live_preview");
			page.openPlayer(camerainfo);
		}
	}

	final MainPhonePage page;
}
