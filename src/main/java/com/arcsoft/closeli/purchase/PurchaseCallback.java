package com.arcsoft.closeli.purchase;

/**
 * Hears the result of a camera command sent through the device cloud (PurchaseManager.sendCommand),
 * on the main thread: the camera, the command and sub command sent, the value sent, and the
 * result code (0 done).
 */
public interface PurchaseCallback {
    void onResult(String srcId, int command, int subCommand, Object value, int result);
}
