package com.arcsoft.closeli.setting;

import com.arcsoft.codec.ByteConverter;

/**
 * Reads a camera's stub status push (command 1813): one 4-byte integer.
 */
public class StubStatusParser {
    public Integer value;

    public void parse(byte[] data) {
        value = (int) ByteConverter.bytesToLong(data);
    }
}
