package com.arcsoft.closeli.tcp;

/**
 * What a TCP buffer needs to reach one camera: its srcId and whether it is a LAN-only camera.
 */
public class ConnectionParams {
    public final String srcId;
    public final boolean localCamera;

    public ConnectionParams(String srcId, boolean localCamera) {
        this.srcId = srcId;
        this.localCamera = localCamera;
    }
}
