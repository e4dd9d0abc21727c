/*
 * First stage of the camera list refresh. In the background it reloads the camera manager, fills
 * each camera from the database and, when groups are enabled, narrows the list to the saved group.
 * On the UI thread it starts the gateway stage, status fetches, state resets and preview updates,
 * then ends the pull-to-refresh.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

class MainPhonePage$49$1 extends BaseAsyncTask
{
	MainPhonePage$49$1(MainPhonePage$49 mainphonepage_49)
	{
		outer = mainphonepage_49;
	}

	protected Object doInBackground(Object aobj[])
	{
		return loadCameraList((Void[])aobj);
	}

	protected void onPostExecute(Object obj)
	{
		showCameraList((List)obj);
	}

	protected List loadCameraList(Void avoid[])
	{
		outer.page.cameraManager.reload();
		ArrayList arraylist = outer.page.cameraManager.getCameraList();
		outer.page.loadCameraInfoFromDb(arraylist);
		List list;
		if(AppConfig.groupEnabled)
		{
			PreferenceStore preferencestore = PreferenceStore.getInstance(outer.page.getContext().getApplicationContext(), "GeneralInfo");
			list = outer.page.filterCameraList(preferencestore.getString("GroupId", ""), arraylist);
			// A null or empty filter result falls back to the full list, so a group with no
			// cameras still shows every camera.
			if(list == null || list.size() <= 0)
			{
				list = arraylist;
			}
		} else
		{
			Logger.log("MainPhonePage", "refresh deviceList");
			list = arraylist;
		}
		return list;
	}

	protected void showCameraList(List list)
	{
		// Once the activity is finishing nothing is touched, not even the refresh indicator.
		if(!outer.page.isActivityFinishing())
		{
			if(list != null)
			{
				(new MainPhonePage$49$1$1(this, list)).execute(new Void[0]);
				outer.page.fetchCameraStatuses(true, false);
				outer.page.resetItemStates(true);
				outer.page.updateDevicePreviews(0, 0);
				if(AppConfig.groupEnabled)
				{
					outer.page.startBackgroundTask();
				}
			}
			// The refresh indicator is closed even when the loaded list was null.
			outer.page.cameraListView.onRefreshComplete();
		}
	}

	final MainPhonePage$49 outer;
}
