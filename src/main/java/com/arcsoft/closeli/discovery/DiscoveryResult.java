package com.arcsoft.closeli.discovery;

/**
 * A device that answered a LAN search: its hardware id, name, the address it answered from, its
 * access key, and extra info (the path of its LAN preview stream; null when it has none).
 */
public class DiscoveryResult {
    public String deviceId;
    public String name;
    public String address;
    public String key;
    public String extraInfo;
}
