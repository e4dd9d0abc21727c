package com.arcsoft.closeli.purchase;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.esd.DeviceInfo;

/**
 * Looks up a camera's cloud recording plan in the device cloud, in the background, and hands the
 * camera's entry to the callback when the cloud lists the camera. After release() nothing more
 * is handed over.
 */
public class DvrPurchaseChecker {
    private final String deviceId;
    private volatile DeviceInfoCallback callback;

    public DvrPurchaseChecker(String deviceId, DeviceInfoCallback callback) {
        this.deviceId = deviceId;
        this.callback = callback;
    }

    public void check() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DeviceInfo info = PurchaseManager.requestCameraInfo(deviceId, true);
                if (info != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DeviceInfoCallback cb = callback;
                            if (cb != null) {
                                cb.onDeviceInfo(info);
                            }
                        }
                    });
                }
            }
        }, "DvrPurchaseChecker").start();
    }

    public void release() {
        callback = null;
    }
}
