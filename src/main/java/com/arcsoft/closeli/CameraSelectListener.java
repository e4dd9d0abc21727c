/*
 * Receives the device id and name picked in CameraSelectDialog.
 */
package com.arcsoft.closeli;

public interface CameraSelectListener
{

    void onDeviceSelected(String devId, String devName);
}
