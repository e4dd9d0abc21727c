package com.arcsoft.closeli.discovery;

import com.arcsoft.codec.ByteConverter;
import com.arcsoft.engine.data.ByteSerializable;

import java.io.UnsupportedEncodingException;

/**
 * A camera's time zone on the LAN port: "<zone id> GMT+hh:mm offset <seconds>" in a fixed
 * field of SIZE bytes, UTF-8, padded with zeros.
 */
public class TimeZonePacket implements ByteSerializable {
    public static final int SIZE = 128;
    public String timeZone;

    public TimeZonePacket() {
    }

    public TimeZonePacket(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public byte[] toBytes() throws UnsupportedEncodingException {
        byte[] bytes = new byte[SIZE];
        byte[] text = this.timeZone.getBytes("UTF-8");
        // the last byte stays 0, so the camera always finds the end of the text
        System.arraycopy(text, 0, bytes, 0, Math.min(text.length, SIZE - 1));
        return bytes;
    }

    public void parse(byte[] bytes) {
        this.timeZone = ByteConverter.bytesToString(bytes, 0, -1);
    }
}
