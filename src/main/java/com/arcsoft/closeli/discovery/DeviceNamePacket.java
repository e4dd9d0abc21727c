package com.arcsoft.closeli.discovery;

import com.arcsoft.codec.ByteConverter;
import com.arcsoft.engine.data.ByteSerializable;

import java.io.UnsupportedEncodingException;

/**
 * A camera's new name on the LAN port, in a fixed field of SIZE bytes, UTF-8, padded with zeros
 * (the rename dialog allows at most 255 bytes).
 */
public class DeviceNamePacket implements ByteSerializable {
    public static final int SIZE = 256;
    public String name;

    public DeviceNamePacket() {
    }

    public DeviceNamePacket(String name) {
        this.name = name;
    }

    @Override
    public byte[] toBytes() throws UnsupportedEncodingException {
        byte[] bytes = new byte[SIZE];
        byte[] text = this.name.getBytes("UTF-8");
        System.arraycopy(text, 0, bytes, 0, Math.min(text.length, SIZE - 1));
        return bytes;
    }

    public void parse(byte[] bytes) {
        this.name = ByteConverter.bytesToString(bytes, 0, -1);
    }
}
