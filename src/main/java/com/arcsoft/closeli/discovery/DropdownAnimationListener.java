/*
 * Tracks the animation that closes the wifi list. While it runs, isWifiListAnimating is true. When
 * it ends, the list and its mask are hidden and the edit text divider is shown again.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.view.animation.Animation;

import com.privarex.ipc.R;

class DropdownAnimationListener implements Animation.AnimationListener {
    final SetUpHorizontalPage owner;

    DropdownAnimationListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.wifiListLayout.setVisibility(View.GONE);
        this.owner.wifiListMask.setVisibility(View.GONE);
        this.owner.wifiPageView.findViewById(R.id.edittext_divider).setVisibility(View.VISIBLE);
        // Clearing the flag lets WifiNameClickListener close the list again.
        this.owner.isWifiListAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.isWifiListAnimating = true;
    }
}
