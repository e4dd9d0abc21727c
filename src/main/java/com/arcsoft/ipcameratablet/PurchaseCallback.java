/*
 * Finishes a purchase started from a camera's settings switch, first hiding the progress
 * indicator. A parentId of 0 hides the switch, sets the camera to status 1, and refreshes its
 * home-screen widget and the list. Any other value shows a toast and unchecks the switch.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.appwidget.HomeScreenWidget;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.privarex.ipc.R;

class PurchaseCallback implements com.arcsoft.closeli.purchase.PurchaseCallback {


    final MainTabletPage mainPage;
    final SettingsSwitch switchView;
    final CameraInfo camera;

    PurchaseCallback(MainTabletPage mainPage, SettingsSwitch switchView, CameraInfo camera) {
        this.mainPage = mainPage;
        this.switchView = switchView;
        this.camera = camera;
    }

    @Override
    public void onResult(String itemId, int itemType, int period, Object extra, int parentId) {
        mainPage.hideProgress();
        if (parentId == 0) {
            // 8 is View.GONE, so the switch also gives up its layout space.
            switchView.setVisibility(8);
            camera.setDeviceStatus(1);
            HomeScreenWidget.updateWidgetForCamera(mainPage.context, camera);
            mainPage.notifyCameraListChanged();
        } else {
            DeviceUtils.showToast(mainPage.context,
                    R.string.msg_18);
            switchView.setChecked(false, false);
        }
    }
}
