/*
 * Measures the prepare page after layout and sizes the QR code hints to match. The width is the
 * setup_img2 image width plus 40 dp. It is stored in upgradeShowAreaWidth, which
 * NextStepClickListener passes to the update screen, and is applied to four QR views.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class QrcodeWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SetUpHorizontalPage owner;

    QrcodeWidthLayoutListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run once; otherwise later layout passes would resize
        // the views again.
        this.owner.preparePageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // 40 dp in pixels plus the image width; e.g. density 2.0 and a 300 px image give 380 px.
        int width = ((int) (40.0f * DeviceUtils.getDensity((Context) this.owner.activity))) + this.owner.preparePageView.findViewById(R.id.setup_img2).getWidth();
        this.owner.upgradeShowAreaWidth = width;
        ViewGroup.LayoutParams layoutParams = this.owner.findView(R.id.scan_qrcode_prepare).getLayoutParams();
        layoutParams.width = width;
        this.owner.findView(R.id.scan_qrcode_prepare).setLayoutParams(layoutParams);
        layoutParams = this.owner.findView(R.id.scanfailed_qrcode_tip).getLayoutParams();
        layoutParams.width = width;
        this.owner.findView(R.id.scanfailed_qrcode_tip).setLayoutParams(layoutParams);
        layoutParams = this.owner.findView(R.id.scan_qrcode_tip).getLayoutParams();
        layoutParams.width = width;
        this.owner.findView(R.id.scan_qrcode_tip).setLayoutParams(layoutParams);
        layoutParams = this.owner.findView(R.id.scan_qrcode_timeout).getLayoutParams();
        layoutParams.width = width;
        this.owner.findView(R.id.scan_qrcode_timeout).setLayoutParams(layoutParams);
    }
}
