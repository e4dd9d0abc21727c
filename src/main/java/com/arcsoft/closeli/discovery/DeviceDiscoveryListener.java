package com.arcsoft.closeli.discovery;

/**
 * Hears a LAN search of AdhocDiscoverer (called on the discoverer's thread).
 */
public interface DeviceDiscoveryListener {
    void onSearchFinished();

    void onDeviceFound(DiscoveryResult result);

    void onDeviceLost(DiscoveryResult result);

    void onStatusChanged(String first, String second);
}
