package com.arcsoft.closeli.setting;

import android.widget.PopupWindow;

/**
 * The monitor screen's time popup closed (also by a touch outside it): the dimming goes away.
 */
class DismissListener implements PopupWindow.OnDismissListener {
    final CameraSettingMonitorActivity activity;

    DismissListener(CameraSettingMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.bgView.animate().alpha(0.0f).setDuration(150).start();
    }
}
