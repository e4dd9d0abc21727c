/*
 * Keeps a photo viewer's caption and counter in step with its pager. On each page selection it
 * shows that page's photo name and a 1-based "n/total" label, with the total taken from the
 * activity's photoUrls; scroll callbacks are ignored.
 */
package com.arcsoft.closeli.ui;

import android.support.v4.view.ViewPager;

import com.arcsoft.closeli.Logger;

public class PhotoPageListener implements ViewPager.OnPageChangeListener {

    final ShowHongtuPhotoActivity activity;
    
    public PhotoPageListener(ShowHongtuPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Logger.d(ShowHongtuPhotoActivity.TAG, "position is " + position);
        activity.nameText.setText(activity.photoNames.get(position));
        StringBuffer buffer = new StringBuffer();
        // position is 0-based, so selecting position 2 with 5 URLs shows "3/5".
        String text = buffer.append(position + 1).append("/")
                .append(activity.photoUrls.size()).toString();
        activity.positionText.setText(text);
    }

}
