/*
 * Once the wifi page has laid out, makes the setup_step5 block exactly as wide as the prepare
 * page's setup_img2 image. It then detaches itself, so it runs a single time.
 */
package com.arcsoft.closeli.discovery;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.privarex.ipc.R;

class SetupStep5WidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SetUpHorizontalPage owner;

    SetupStep5WidthLayoutListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onGlobalLayout() {
        this.owner.wifiPageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.LayoutParams layoutParams = this.owner.wifiPageView.findViewById(R.id.setup_step5).getLayoutParams();
        // Reads the image from preparePageView, not wifiPageView, so both pages share one width.
        layoutParams.width = this.owner.preparePageView.findViewById(R.id.setup_img2).getWidth();
        this.owner.wifiPageView.findViewById(R.id.setup_step5).setLayoutParams(layoutParams);
    }
}
