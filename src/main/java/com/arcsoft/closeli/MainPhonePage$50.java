/*
 * Tracks the visible rows while the camera list scrolls. Each time scrolling comes to rest, it
 * rebuilds the cached TCP buffers for the visible rows plus a margin on each side. Every old
 * buffer is set inactive, then the map is replaced with the new set.
 */
package com.arcsoft.closeli;

import android.widget.AbsListView;

import com.arcsoft.closeli.tcpbuffer.BufferWrapper;

import java.util.ArrayList;
import java.util.Iterator;

class MainPhonePage$50
	implements android.widget.AbsListView.OnScrollListener
{
	MainPhonePage$50(MainPhonePage mainphonepage)
	{
		page = mainphonepage;
		// -1 matches no real scroll state, so the first idle state always triggers a load.
		scrollState = -1;
	}

	private void loadVisibleItems()
	{
		page.cachedTcpBuffers.clear();
		if(page.cameraItems.size() > 0)
		{
			int i = page.cameraItems.size();
			// The margin is the visible span plus one: rows 10 to 14 give span 4 and margin 5, so
			// the range is 5 to 19, clamped to 0 and size minus 1.
			int j = Math.max(0, firstVisible - (1 + (lastVisible - firstVisible)));
			int k = Math.min(i - 1, lastVisible + (1 + (lastVisible - firstVisible)));
			ArrayList arraylist = new ArrayList(1 + (k - j));
			for(int l = j; l <= k; l++)
			{
				arraylist.add(page.cameraItems.get(l).cameraInfo);
			}

			page.cacheItemsTcpBuffer(arraylist);
		}
		BufferWrapper bufferwrapper;
		for(Iterator iterator = page.tcpBuffers.values().iterator(); iterator.hasNext(); bufferwrapper.setActive(false))
		{
			bufferwrapper = (BufferWrapper)iterator.next();
		}

		page.tcpBuffers.clear();
		page.tcpBuffers.putAll(page.cachedTcpBuffers);
	}

	public void onScroll(AbsListView abslistview, int i, int j, int k)
	{
		firstVisible = i;
		lastVisible = (i + j) - 1;
	}

	public void onScrollStateChanged(AbsListView abslistview, int i)
	{
		page.updateDevicePreviews(firstVisible, lastVisible);
		// Buffers reload only on the change into idle (state 0); previews update on every state
		// change.
		if(i == 0 && scrollState != i)
		{
			loadVisibleItems();
		}
		scrollState = i;
	}

	private int firstVisible;
	private int lastVisible;
	final MainPhonePage page;
	private int scrollState;
}
