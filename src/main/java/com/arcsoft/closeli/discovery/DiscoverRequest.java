package com.arcsoft.closeli.discovery;

import com.arcsoft.engine.data.ByteSerializable;

import java.io.UnsupportedEncodingException;

/**
 * Where a camera is to record: the cloud ("ArcSoftCloud", address "0.0.0.0") or a NAS (its
 * source id and address). Sent on the LAN port after command 14081/3: address (20 bytes), then
 * destination (100 bytes), UTF-8, padded with zeros.
 */
public class DiscoverRequest implements ByteSerializable {
    public static final int SIZE = 120;
    public String ip = "";
    public String destination = "";

    @Override
    public byte[] toBytes() throws UnsupportedEncodingException {
        byte[] bytes = new byte[SIZE];
        byte[] address = this.ip.getBytes("UTF-8");
        System.arraycopy(address, 0, bytes, 0, Math.min(address.length, 19));
        byte[] target = this.destination.getBytes("UTF-8");
        System.arraycopy(target, 0, bytes, 20, Math.min(target.length, 99));
        return bytes;
    }
}
