package com.arcsoft.closeli.xmpp;

/**
 * A result a camera pushed on its own, such as the end of a firmware update (type 4097): its
 * code is 0, -1, or 0xC0000102 / 0xC0000104 for update failures.
 */
public class XmppResultPacket extends XmppResponse {
    private final String srcId;
    private final String deviceId;

    XmppResultPacket(int command, int resultCode, String srcId, String deviceId) {
        super(command, -1, resultCode);
        this.srcId = srcId;
        this.deviceId = deviceId;
    }

    public String getSrcId() {
        return srcId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
