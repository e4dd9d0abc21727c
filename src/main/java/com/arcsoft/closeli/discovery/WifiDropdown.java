package com.arcsoft.closeli.discovery;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.privarex.ipc.R;

/**
 * Opens the drop-down of the networks the phone sees under the Wi-Fi name field (it closes with
 * SetUpHorizontalPage.collapseWifiList).
 */
class WifiDropdown {
    final SetUpHorizontalPage owner;

    WifiDropdown(SetUpHorizontalPage owner) {
        this.owner = owner;
    }

    /** Slides the list down into place, when there are networks to show. */
    void expand() {
        if (this.owner.wifiList.isEmpty() || this.owner.isWifiListAnimating) {
            return;
        }
        this.owner.wifiPageView.findViewById(R.id.edittext_divider).setVisibility(View.GONE);
        this.owner.wifiListLayout.setVisibility(View.VISIBLE);
        this.owner.wifiListMask.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
        animation.setDuration(300L);
        this.owner.wifiListLayout.startAnimation(animation);
    }
}
