package com.arcsoft.closeli.setting;

/**
 * Reads a camera's time push (command 1819): 8 little-endian bytes, milliseconds since 1970.
 */
public class CameraTimeParser {
    public Long value;

    public void parse(byte[] data) {
        long v = 0;
        for (int i = 7; i >= 0; i--) {
            v = (v << 8) | (data[i] & 0xff);
        }
        value = v;
    }
}
