/*
 * Removes the dropped-out row's holder by index and updates the adapter; the camera manager's list
 * stays as it is.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.dragsort.ItemRemoveListener;

class MainPhonePage$45 implements ItemRemoveListener
{
	MainPhonePage$45(MainPhonePage mainPhonePage)
	{
		page = mainPhonePage;
	}

	public void onItemRemoved(int i)
	{
		page.cameraItems.remove(i);
		page.cameraAdapter.notifyDataSetChanged();
	}

	final MainPhonePage page;
}
