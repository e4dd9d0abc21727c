/*
 * Reacts to the app going to the background or the foreground; only activation does work,
 * restoring the camera list view's state.
 */
package com.arcsoft.closeli;

class MainPhonePage$57 implements AppStateListener
{
	MainPhonePage$57(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public void onAppSuspended()
	{
		Logger.log("MainPhonePage", "on app suspended");
	}

	public void onAppActivated()
	{
		Logger.log("MainPhonePage", "on app activated");
		page.cameraListView.restoreState();
	}

	final MainPhonePage page;
}
