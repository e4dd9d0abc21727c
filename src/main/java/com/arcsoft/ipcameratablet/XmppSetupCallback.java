package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.appwidget.HomeScreenWidget;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.privarex.ipc.R;
import android.view.View;

class XmppSetupCallback implements XmppCallback {

    final MainTabletPage mainPage;
    final SettingsSwitch switchView;
    final CameraInfo camera;

    XmppSetupCallback(MainTabletPage mainPage, SettingsSwitch switchView, CameraInfo camera) {
        this.mainPage = mainPage;
        this.switchView = switchView;
        this.camera = camera;
    }

    /**
     * Result code 0 counts as success: the switch is hidden, the status becomes
     * 1, and the widget and list are updated. Any other code shows a toast and unchecks the
     * switch.
     */
    @Override
    public void onResponse(String method, XmppMessage sender,
                             XmppResponse xmppCallback) {
        mainPage.hideProgress();

        if (xmppCallback.getResultCode() == 0) {
            switchView.setVisibility(View.GONE);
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
