/*
 * Handles a tap on a warning row. It removes that warning and updates the count. If the row holds
 * a camera, it clears that camera's motion or sound alert when no other warning of the same type
 * remains for it, then opens the player.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.data.CameraInfo;

class MainPhonePage$5
	implements android.widget.AdapterView.OnItemClickListener
{
	MainPhonePage$5(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// Position i indexes page.warnings directly, so rows must follow that list's order.
		CameraInfo camerainfo = ((CameraItemHolder)view.getTag()).cameraInfo;
		int type = page.warnings.get(i).type;
		page.warnings.remove(i);
		page.updateWarningCount();
		if(camerainfo != null)
		{
			boolean flag = false;
			int count = page.warnings.size();
			int index = 0;
			do
			{
				if(index >= count)
				{
					break;
				}
				DeviceNotice scheduleadapter = page.warnings.get(index);
				if(scheduleadapter != null && scheduleadapter.srcId.equals(camerainfo.getSrcId()) && scheduleadapter.type == type)
				{
					flag = true;
					break;
				}
				index++;
			} while(true);
			if(!flag)
			{
				// Type 0 clears the motion alert and type 1 the sound alert; other types clear
				// nothing.
				if(type == 0)
				{
					camerainfo.setMotionAlert(false);
					page.requestRefresh();
				} else
				if(type == 1)
				{
					camerainfo.setSoundAlert(false);
					page.requestRefresh();
				}
			}
			page.openPlayer(camerainfo);
		}
	}

	final MainPhonePage page;
}
