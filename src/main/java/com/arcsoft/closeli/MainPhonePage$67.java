/*
 * Dialog button handler that sets the row's turn-on switch to the opposite of the captured checked
 * value, passing false as the second argument.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$67
	implements android.content.DialogInterface.OnClickListener
{
	MainPhonePage$67(MainPhonePage mainphonepage, CameraItemView cameraitemview, boolean flag)
	{
		page = mainphonepage;
		itemView = cameraitemview;
		checked = flag;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		itemView.turnOnSwitch.setChecked(!checked, false);
	}

	final MainPhonePage page;
	final CameraItemView itemView;
	final boolean checked;
}
