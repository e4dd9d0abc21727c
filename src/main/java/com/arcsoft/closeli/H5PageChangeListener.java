/*
 * Pager listener that reacts only to page selection; both scroll callbacks are empty. The state it
 * updates lives outside the pager: a GeneralInfo preference for the tip, and the IOT device
 * manager's shared map for the selected index, keyed by camera source ID.
 */
package com.arcsoft.closeli;

import android.support.v4.view.ViewPager;

import com.arcsoft.closeli.suite.H5PagerAdapter;
import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.utils.PreferenceStore;
import android.view.View;

class H5PageChangeListener implements ViewPager.OnPageChangeListener {
    final MediaPlayerController owner;

    H5PageChangeListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    // Hides the H5 page tip once and remembers the page index for this camera
    @Override
    public void onPageSelected(int paramInt) {
        PreferenceStore localPreferenceStore = PreferenceStore.getInstance(this.owner.activity, "GeneralInfo");
        // The flag defaults to true, so the tip hides on the very first selection; committing
        // false keeps it hidden on later selections and later launches.
        if (localPreferenceStore.getBoolean("DisplayH5PageTips", true)) {
            localPreferenceStore.putBoolean("DisplayH5PageTips", false).commit();
            this.owner.viewPager.findViewWithTag(H5PagerAdapter.TIPS_KEY).setVisibility(View.GONE);
        }
        // put replaces any earlier index stored for the same source ID.
        IOTDeviceManager.getInstance().getHashMap().put(this.owner.cameraInfo.getSrcId(), Integer.valueOf(paramInt));
        Logger.log("MediaPlayerController", String.format("srcId = %s, h5 index = %s", new Object[]{this.owner.cameraInfo.getSrcId(), Integer.valueOf(paramInt)}));
    }
}
