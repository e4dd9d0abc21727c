/*
 * Gives the drag-sort list a fixed scale of 1.0, whatever the input value and time.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.dragsort.ScaleFactorProvider;

class MainPhonePage$46 implements ScaleFactorProvider
{
	MainPhonePage$46(MainPhonePage mainPhonePage)
	{
		page = mainPhonePage;
	}

	public float scaleFactor(float f, long l)
	{
		return 1.0F;
	}

	final MainPhonePage page;
}
