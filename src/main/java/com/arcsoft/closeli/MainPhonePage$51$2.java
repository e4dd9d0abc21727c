package com.arcsoft.closeli;

/**
 * Sends an update failure to handleUpdateResult with true and the received error code, from the
 * page's handler.
 */
class MainPhonePage$51$2 implements Runnable
{
	MainPhonePage$51$2(MainPhonePage$51 r, String s, int i)
	{
		outer = r;
		srcId = s;
		errorCode = i;
	}

	public void run()
	{
		outer.handleUpdateResult(srcId, true, errorCode);
	}

	final MainPhonePage$51 outer;
	final String srcId;
	final int errorCode;
}
