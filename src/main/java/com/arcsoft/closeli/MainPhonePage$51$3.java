package com.arcsoft.closeli;

/**
 * Marks the camera's update complete from the page's handler, passing true so its status is
 * queried again.
 */
class MainPhonePage$51$3 implements Runnable
{
	MainPhonePage$51$3(MainPhonePage$51 r, String s)
	{
		outer = r;
		srcId = s;
	}

	public void run()
	{
		outer.setUpdateCompleted(srcId, true);
	}

	final MainPhonePage$51 outer;
	final String srcId;
}
