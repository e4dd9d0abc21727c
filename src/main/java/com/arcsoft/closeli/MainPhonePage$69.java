/*
 * On any touch, sets the global refresh interval to 15000 and restarts a 30-minute timer for
 * handler message 10013. Returning false lets the touch go on.
 */
package com.arcsoft.closeli;

import android.view.MotionEvent;
import android.view.View;

class MainPhonePage$69
	implements android.view.View.OnTouchListener
{
	MainPhonePage$69(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
	}

	public boolean onTouch(View view, MotionEvent motionevent)
	{
		AppConfig.refreshInterval = 15000;
		page.refreshHandler.removeMessages(10013);
		page.refreshHandler.sendEmptyMessageDelayed(10013, 1800000L);
		return false;
	}

	final MainPhonePage page;
}
