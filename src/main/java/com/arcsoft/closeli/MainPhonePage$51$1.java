package com.arcsoft.closeli;

/**
 * Sends a download timeout to handleUpdateResult as a failure with true and error code -1.
 */
class MainPhonePage$51$1 implements Runnable
{
	MainPhonePage$51$1(MainPhonePage$51 r, String s)
	{
		outer = r;
		srcId = s;
	}

	public void run()
	{
		outer.handleUpdateResult(srcId, true, -1);
	}

	final MainPhonePage$51 outer;
	final String srcId;
}
