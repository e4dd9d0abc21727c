/*
 * Turns a status value into an int through its string form, so Integer 3 and "3" both give 3, and
 * applies it to the camera.
 */
package com.arcsoft.ipcameratablet;

class CameraValueRunnable implements Runnable {
    final MainCameraListener owner;
    final String cameraId;
    final Object value;

    CameraValueRunnable(MainCameraListener owner, String cameraId, Object value) {
        this.owner = owner;
        this.cameraId = cameraId;
        this.value = value;
    }

    @Override
    public void run() {
        owner.mainPage.updateCameraStatus(cameraId, Integer.parseInt(String.valueOf(value)));
    }
}
