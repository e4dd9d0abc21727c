/*
 * Opens a notification from the history list. It removes the notice and clears the camera's motion
 * or sound badge only when no other notice of that type remains for that camera.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.DeviceNotice;
import com.arcsoft.closeli.data.CameraInfo;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final MainTabletPage page;

    HistoryItemClickListener(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CameraInfo camera = (CameraInfo) view.getTag();
        // The type is read before removal because position no longer points at this notice
        // afterwards.
        int type = page.pendingNotifications.get(position).type;
        page.pendingNotifications.remove(position);
        page.updatePendingNotifications();
        // With no camera tag the notice is still removed, but no badge changes and no player
        // opens.
        if (camera != null) {
            // check whether the camera still has message
            boolean hasAnotherOne = false;
            int size = page.pendingNotifications.size();
            for (int i = 0; i < size; i++) {
                DeviceNotice notification = page.pendingNotifications.get(i);
                if (notification != null && notification.srcId.equals(camera.getSrcId())
                        && notification.type == type) {
                    hasAnotherOne = true;
                    break;
                }
            }
            // For example, with two motion notices for one camera, tapping one leaves the other,
            // so the motion alert stays on.
            if (!hasAnotherOne) {
                if (type == 0) {
                    camera.setMotionAlert(false);
                    page.refreshCameraList();
                } else if (type == 1) {
                    camera.setSoundAlert(false);
                    page.refreshCameraList();
                }
            }
            page.openPlayer(camera);
        }
    }

}
