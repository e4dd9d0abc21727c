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
		// Position 0 is not a camera row; position i maps to cameraItems[i-1], so 1 maps to item
		// 0.
		if(i < 1)
		{
			return;
		}
		IPCamApplication.getInstance().logEvent("1_Main_List_LiveVideo");
		CameraInfo camerainfo = ((CameraItemHolder)page.cameraItems.get(i - 1)).cameraInfo;
		// A camera that is downloading or installing opens nothing.
		if(camerainfo.isDownloading() || camerainfo.isInstalling())
		{
			Logger.log("MainPhonePage", String.format("can not enter live preview, downloading=[%s],  installing=[%s]", new Object[] {
				Boolean.valueOf(camerainfo.isDownloading()), Boolean.valueOf(camerainfo.isInstalling())
			}));
			return;
		}
		// Updating status, no pending event, or a forced update all take the same call as an
		// ordinary click.
		if(camerainfo.isUpdatingStatus())
		{
			Logger.log("MainPhonePage", "can not enter live preview, updating status");
			IPCamApplication.getInstance().logEvent("mainscreen_enter_live_preview");
			MainPhonePage.access$8700(page, camerainfo);
		} else
		if(!camerainfo.hasPendingEvent())
		{
			IPCamApplication.getInstance().logEvent("mainscreen_enter_live_preview");
			MainPhonePage.access$8700(page, camerainfo);
		} else
		if(camerainfo.needForceUpdate())
		{
			IPCamApplication.getInstance().logEvent("mainscreen_enter_live_preview");
			MainPhonePage.access$8700(page, camerainfo);
			Logger.log("MainPhonePage", "can not enter live preview, force update");
		} else
		{
			// Opens the event detail for the first of this camera's pending events that has
			// progress 2 and passes the access$10100 check for the current user.
			for(int j = 0; j < page.pendingEvents.size(); j++)
			{
				DownloadInfo downloadinfo = (DownloadInfo)page.pendingEvents.get(j);
				if(downloadinfo != null && downloadinfo.label == camerainfo.getSrcId() && downloadinfo.progress == 2)
				{
					String s = page.getCurrentUser();
					if(MainPhonePage.access$10100(page, s, downloadinfo.summary))
					{
						CameraListUpdater.openEventDetail(page.getContext(), downloadinfo.summary, downloadinfo.imageUrl, downloadinfo.status, downloadinfo.target, true);
						return;
					}
				}
			}

			// If no pending event qualified, the ordinary call is used.
			IPCamApplication.getInstance().logEvent("mainscreen_enter_live_preview");
			MainPhonePage.access$8700(page, camerainfo);
		}
	}

	final MainPhonePage page;
}
