/*
 * Widens a view's touch area by the given margins in dp, converted to pixels by the display
 * density. The widened area is installed as a TouchDelegate on the view's parent.
 */
package com.arcsoft.closeli;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class MainPhonePage$62
	implements Runnable
{
	MainPhonePage$62(MainPhonePage mainphonepage, View view, int i, int j, int k, int l)
	{
		page = mainphonepage;
		targetView = view;
		extraTop = i;
		extraBottom = j;
		extraLeft = k;
		extraRight = l;
	}

	public void run()
	{
		Rect rect = new Rect();
		targetView.getHitRect(rect);
		float f = page.getResources().getDisplayMetrics().density;
		// Each edge moves outward: with density 2 and extraTop 10, the top edge moves up 20
		// pixels.
		rect.top = (int)((float)rect.top - (float)extraTop * f);
		rect.bottom = (int)((float)rect.bottom + (float)extraBottom * f);
		rect.left = (int)((float)rect.left - (float)extraLeft * f);
		rect.right = (int)(f * (float)extraRight + (float)rect.right);
		TouchDelegate touchdelegate = new TouchDelegate(rect, targetView);
		// A parent that is not a View gets no delegate.
		if(View.class.isInstance(targetView.getParent()))
		{
			((View)targetView.getParent()).setTouchDelegate(touchdelegate);
		}
	}

	final View targetView;
	final int extraTop;
	final int extraBottom;
	final int extraLeft;
	final int extraRight;
	final MainPhonePage page;
}
