/*
 * Moves a dragged camera row to its drop position in two lists: the page's item list and the
 * camera manager's camera list, both to index j. It then updates the adapter and saves the new
 * order to the database.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.dragsort.ItemMoveListener;

import java.util.ArrayList;
import java.util.Iterator;

class MainPhonePage$44 implements ItemMoveListener
{
	MainPhonePage$44(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void onItemMove(int i, int j)
	{
		IPCamApplication.getInstance().logEvent("1_Main_List_ChangeOrder");
		// A drop on the row's own position ends here with no reorder or save, though the event
		// above is already logged.
		if(i == j)
		{
			return;
		}
		CameraItemHolder cameraitemholder = page.cameraAdapter.getCameraItem(i);
		if(cameraitemholder == null)
		{
			return;
		} else
		{
			// Removing first and then inserting at j leaves the item at final index j; e.g. moving
			// from 1 to 3 in [A,B,C,D] gives [A,C,D,B].
			page.cameraItems.remove(cameraitemholder);
			page.cameraItems.add(j, cameraitemholder);
			page.cameraManager.getCameraList().remove(cameraitemholder.cameraInfo);
			page.cameraManager.getCameraList().add(j, cameraitemholder.cameraInfo);
			page.cameraAdapter.notifyDataSetChanged();
			ArrayList arraylist = new ArrayList(page.cameraItems.size());
			Iterator iterator = page.cameraItems.iterator();
			do
			{
				if(!iterator.hasNext())
				{
					break;
				}
				CameraItemHolder cameraitemholder1 = (CameraItemHolder)iterator.next();
				if(AppConfig.saveSortOrder)
				{
					// With the flag on, each camera's display order becomes its new index, so the
					// stored orders run 0, 1, 2 and so on.
					cameraitemholder1.cameraInfo.setDisplayOrder(page.cameraItems.indexOf(cameraitemholder1));
				}
				arraylist.add(cameraitemholder1.cameraInfo);
			} while(true);
			page.databaseManager.saveCameraOrder(arraylist);
			return;
		}
	}

	final MainPhonePage page;
}
