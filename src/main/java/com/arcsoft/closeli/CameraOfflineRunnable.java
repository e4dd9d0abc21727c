/*
 * Marks one camera offline on refreshHandler's thread. A camera that is not local is also reported
 * to P2pManager, and its cached TCP buffer is removed and deactivated. An id not in the page does
 * nothing.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.tcpbuffer.BufferWrapper;

class CameraOfflineRunnable implements Runnable {
    final CameraEventListener owner;
    final String cameraId;

    CameraOfflineRunnable(CameraEventListener listener, String id) {
        this.owner = listener;
        this.cameraId = id;
    }

    @Override
    public void run() {
        // The camera is looked up when the runnable runs, not when the failure arrives, so a
        // camera removed in between is skipped.
        CameraInfo item = this.owner.mainPage.getCameraInfo(this.cameraId);
        if (item != null) {
            item.setOnline(false);
            this.owner.mainPage.requestRefresh();
            if (!item.isLocalCamera()) {
                P2pManager.onCameraOffline(item.getSrcId());
            }

            // The stream is taken out of cachedTcpBuffers before it is deactivated, so no inactive
            // buffer stays in the map.
            BufferWrapper wrapper = this.owner.mainPage.cachedTcpBuffers.remove(this.cameraId);
            if (wrapper != null) {
                wrapper.setActive(false);
            }

        }
    }
}
