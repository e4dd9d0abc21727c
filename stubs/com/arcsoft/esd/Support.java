/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.Support: what a camera supports.
 */
package com.arcsoft.esd;

public class Support {
    /** A supported feature with the key that names its variant. */
    public static class Item {
        public boolean support;
        public String supportKey;

        public Item(boolean support, String supportKey) {
            this.support = support;
            this.supportKey = supportKey;
        }
    }

    public boolean faceDetection = true;
    public boolean motionDetection = true;
    public boolean soundDetection = true;
    public boolean phoneNotification = true;
    public boolean notificationInterval = true;
    public boolean backgroundAudioStreaming = true;
    public boolean wifiNetWork = true;
    public boolean deviceId = true;
    public boolean timeZone = true;
    public boolean macAddress = true;
    public boolean title = true;
    public boolean m_scheduleCloudRecord = true;
    /** What the camera does while it cannot reach the cloud. */
    public int offlineConfig = 0;
    public Item antiFlicker = new Item(true, "");
    public Item motionSensitivity = new Item(true, "");
    public Item soundSensitivity = new Item(true, "");
    public Item m_motionRegions = new Item(true, "");
}
